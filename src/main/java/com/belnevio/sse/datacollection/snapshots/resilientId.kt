/*
 * Returns the Resilient id through idFromCache, unlike the idFromCacheOrNull call used by the
 * other id snapshots.
 */
package com.belnevio.sse.datacollection.snapshots

import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.ids.IDs
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.resilientId(core: MMECore): String?
{
    return core.ids[IDs.Resilient].idFromCache()
}
