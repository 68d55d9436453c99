/*
 * Returns the camera count already held on SpoofHistorySnapshot, computing nothing itself.
 */
package com.belnevio.sse.datacollection.snapshots

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.numOfCameras(): Int
{
    return SpoofHistorySnapshot.numberOfCameras
}
