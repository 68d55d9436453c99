/*
 * Returns the Gsf id from the core's id cache through idFromCacheOrNull, or null.
 */
package com.belnevio.sse.datacollection.snapshots

import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.ids.IDs
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.gsfId(core: MMECore): String?
{
    return core.ids[IDs.Gsf].idFromCacheOrNull()
}
