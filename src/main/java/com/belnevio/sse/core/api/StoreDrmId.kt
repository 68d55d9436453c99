package com.belnevio.sse.core.api

import com.belnevio.sse.core.ids.IDs
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.ext.toSha256Hex

suspend fun ApiCore.storeDrmId(box: ColorBoxes) {
    // Lookup, hashing and write share one try, so any failure skips storing.
    try {
        val id = deviceIdRepo[IDs.Drm]
        // Only the SHA-256 hex of the DRM id is stored, never the raw value.
        storage
            .putString(box, id.storageKey, id.id().toSha256Hex())
    } catch (e: Exception) {
        // The DRM id is optional; failures are ignored
    }
}
