/*
 * Gson adapter for java.util.Date. serialize writes epoch milliseconds as a JSON number, and
 * deserialize reads either such a number or a string in the pattern yyyy-MM-dd'T'HH:mm:ssZ. Both
 * parse helpers catch every exception, so bad values come back as null instead of failing the
 * whole parse.
 */
package com.pritarel.tma.base.data.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GsonDateAdapter : JsonDeserializer<Date?>, JsonSerializer<Date> {

    companion object {
        /**
         * This is a function, not a field, so each call builds a fresh SimpleDateFormat and no
         * instance is shared between threads.
         */
        private fun FORMAT() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

        init {
            FORMAT().timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    private fun parseDate(stringDate: String): Date? {
        return try {
            FORMAT().parse(stringDate)
        } catch (e: Exception) {
            null
        }
    }

    private fun parseMillis(element: JsonElement): Date? {
        return try {
            // For example, the JSON number 1000 becomes the Date one second after the epoch.
            Date(element.asLong)
        } catch (e: Exception) {
            null
        }
    }

    override fun deserialize(
        element: JsonElement?,
        type: Type,
        context: JsonDeserializationContext
    ): Date? {
        // Objects, arrays and JSON null fail the primitive check first, so asString is only read
        // on primitives.
        return if (element == null || !element.isJsonPrimitive || element.asString == null) null
        else if (element.asJsonPrimitive.isNumber) parseMillis(element)  else parseDate(element.asString)
    }

    override fun serialize(
        src: Date?,
        type: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        return if (src == null) {
            null
        } else {
            JsonPrimitive(src.time)
        }
    }
}
