package com.belnevio.sse.core.api

import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.core.storage.SecurePreferencesImpl
import com.belnevio.sse.serialization.JsonSerializationService
import com.google.gson.reflect.TypeToken

/**
 * The features that the SDK's licence can provision.
 */
enum class Entitlements { UBA, INAUTHENTICATE, BIOMETRICS, GDIS }

/**
 * The entitlements that the server granted at registration, kept in the black box under
 * "entitlements" (a JSON list of names). Nothing else grants one.
 */
class EntitlementsService internal constructor(
    private val storage: SecurePreferencesImpl,
    private val serializer: JsonSerializationService,
) {
    private val type = object : TypeToken<List<String>>() {}.type

    @Volatile
    private var granted: List<String>? = null

    /**
     * Whether the entitlement was granted. Without refresh the list read last is used.
     */
    fun hasEntitlement(entitlement: Entitlements, refresh: Boolean = true): Boolean {
        val names = (if (refresh) null else granted) ?: load().also { granted = it }
        return entitlement.name in names
    }

    private fun load(): List<String> =
        storage.getString(ColorBoxes.COLORBOX_BLACK, KEY)?.let { serializer.deserialize<List<String>>(it, type) } ?: emptyList()

    internal companion object {
        const val KEY = "entitlements"
    }
}
