/*
 * Callers are kept apart from storage: store only queues an id, and the single coroutine started
 * by startEventProcessing handles one event at a time, reading the stored map, raising that id's
 * count and writing the map back.
 */
package com.belnevio.sse.utilities

import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.core.storage.SecurePreferencesImpl
import com.belnevio.sse.serialization.JsonSerializationService
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Counts the calls of each public API (by its stats id). The counts are kept in the grey box and
 * sent with every payload's metadata.
 */
internal object ApiStats {
    private const val KEY = "apiStats"
    private val serializer = JsonSerializationService()
    private val type = object : TypeToken<Map<String, Int>>() {}.type
    /**
     * The buffer is unlimited, so trySend in store never fails for lack of room, and ids queued
     * before processing starts are kept until the loop reads them.
     */
    private val events = Channel<String>(Channel.UNLIMITED)

    fun store(apiStatsId: String) {
        events.trySend(apiStatsId)
    }

    fun startEventProcessing(scope: CoroutineScope, storage: SecurePreferencesImpl) {
        scope.launch {
            for (id in events) {
                val stats = getStoredApiStats(storage).toMutableMap()
                // A missing id starts at 0. For example, a stored {login=2} plus a login event
                // gives 3, and a new id gives 1.
                stats[id] = (stats[id] ?: 0) + 1
                storage.putString(ColorBoxes.COLORBOX_GREY, KEY, serializer.serialize(stats))
            }
        }
    }

    /**
     * Returns an empty map when nothing has been stored yet.
     */
    fun getStoredApiStats(storage: SecurePreferencesImpl): Map<String, Int> =
        storage.getString(ColorBoxes.COLORBOX_GREY, KEY)?.let { serializer.deserialize<Map<String, Int>>(it, type) } ?: emptyMap()
}
