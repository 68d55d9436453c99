/*
 * Picks a device id from four P2P address sources in a fixed priority order, and falls back to an
 * all-zero placeholder when none of them has a cached value.
 */
package com.belnevio.sse.core.payload

import com.belnevio.sse.core.ids.IDs

internal const val NO_DEVICE_ID = "00:00:00:00:00:00"

internal fun OpaqueObjectCore.deviceId(): String =
    listOf(
        ids[IDs.P2PAddressFromOS],
        ids[IDs.P2PAddressFromIpCmd],
        ids[IDs.P2PAddressFromNetInterface],
        ids[IDs.P2PAddressFromFileLoc]
    ).firstOrNull {
        // Only cached values count, and the winning source's cache is read a second time to return
        // it.
        it.idFromCacheOrNull() != null
    }?.idFromCacheOrNull() ?: NO_DEVICE_ID
