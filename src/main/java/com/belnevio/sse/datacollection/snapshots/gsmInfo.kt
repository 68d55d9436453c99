/*
 * Returns the gsmInfo pair already held on SpoofHistorySnapshot, computing nothing itself.
 */
package com.belnevio.sse.datacollection.snapshots

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.gsmInfo(): Pair<String, String>
{
    return SpoofHistorySnapshot.gsmInfo
}
