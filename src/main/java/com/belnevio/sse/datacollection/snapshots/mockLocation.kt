/*
 * Returns the result of detectMockLocation run on the core's application context, unchanged.
 */
package com.belnevio.sse.datacollection.snapshots

import com.belnevio.sse.core.MMECore
import com.belnevio.sse.ext.detectMockLocation
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.mockLocation(core: MMECore): Boolean
{
    return core.appContext.detectMockLocation()
}
