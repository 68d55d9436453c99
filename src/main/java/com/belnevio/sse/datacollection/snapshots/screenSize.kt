/*
 * Returns the screen size Point already held on SpoofHistorySnapshot, computing nothing itself.
 */
package com.belnevio.sse.datacollection.snapshots

import android.graphics.Point
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.screenSize(): Point
{
    return SpoofHistorySnapshot.screenSize
}
