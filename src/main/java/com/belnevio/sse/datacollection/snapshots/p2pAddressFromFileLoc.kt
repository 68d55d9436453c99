/*
 * Takes the P2PAddressFromFileLoc id from the core's cache and returns its toSha256Hex form; a
 * null id skips hashing and yields null.
 */
package com.belnevio.sse.datacollection.snapshots

import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.ids.IDs
import com.belnevio.sse.ext.toSha256Hex
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.p2pAddressFromFileLoc(core: MMECore): String?
{
    val p2pAddressFromFileLoc = core.ids[IDs.P2PAddressFromFileLoc].idFromCacheOrNull()
        ?.toSha256Hex()
    return p2pAddressFromFileLoc
}
