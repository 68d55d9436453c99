package com.belnevio.sse.datacollection.snapshots

import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.ids.IDs
import com.belnevio.sse.ext.toSha256Hex
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.p2pAddressFromOs(core: MMECore): String
{
    // Falls back to an all-zero address so a hash is always returned
    val p2pAddressFromOs = core.ids[IDs.P2PAddressFromOS].idFromCacheOrNull() ?: "00:00:00:00:00:00"
    // Unlike the other P2P readers, this never returns null, and only the SHA-256 hex leaves.
    return p2pAddressFromOs.toSha256Hex()
}
