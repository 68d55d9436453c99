/*
 * Lazily loads a JSON list of add-on types through S3FileProvider and keeps it in a static
 * read-only map keyed by code. getTypeByCode triggers the load on first use, then returns the type
 * field of the matching entry, or null. A failed load is logged and leaves the map null, so the
 * next lookup tries again. Entries with a null code are dropped, and when codes are duplicated the
 * later entry wins.
 */
package com.drarelio.android.dao

import com.google.gson.reflect.TypeToken
import com.drarelio.android.HKApplication
import com.drarelio.android.models.json.BoxeverAddonType
import com.drarelio.android.parser.GsonParser
import com.drarelio.android.utils.s3.S3FileProvider
import logging.AppLogger
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.HashMap

class BoxeverAddonsTypesDAO {
    companion object {
        /**
         * Stays null until a load parses a non-null list.
         */
        private var sTypes: Map<String, BoxeverAddonType>? = null

        fun getTypeByCode(code: String): String? {
            val type = getBoxeverAddonType(code)
            return if (type != null) type.type else null
        }

        private fun getBoxeverAddonType(code: String): BoxeverAddonType? {
            if (sTypes == null){
                loadBoxeverTypes()
            }

            // Returns null for an unknown code or when loading failed.
            return if (sTypes != null && sTypes!!.containsKey(code)) sTypes!![code] else null
        }

        fun loadBoxeverTypes() {
            var stream: InputStream? = null
            try {
                stream = S3FileProvider.openFile("json/boxever_addons_types.json", HKApplication.getAppContext())

                val type = object : TypeToken<List<BoxeverAddonType>>() {

                }.type

                val types = GsonParser<List<BoxeverAddonType>>().toObject<List<BoxeverAddonType>>(stream, type)
                types?.let { addToList(types) }
                // The stream is closed here and again in finally; an IOException from the second
                // close is ignored.
                stream!!.close()
            } catch (e: Exception) {
                AppLogger.logException(e)
            } finally {
                try {
                    stream?.close()
                } catch (e: IOException) {
                }
            }
        }

        private fun addToList(list: List<BoxeverAddonType>) {
            // The capacity of 100 only sets the starting size; more entries still fit.
            val sTypesTemp = HashMap<String, BoxeverAddonType>(100)
            for (type in list) {
                if (type.code != null) sTypesTemp[type.code!!] = type
            }
            // The shared map is assigned only after it is fully built, and it is wrapped so it
            // cannot be modified.
            sTypes = Collections.unmodifiableMap(sTypesTemp)
        }
    }
}
