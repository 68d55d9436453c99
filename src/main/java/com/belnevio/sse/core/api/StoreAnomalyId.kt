/*
 * Fetches the IDs.Anomaly entry from deviceIdRepo and passes it, with the box, to storeIdIfNeeded.
 */
package com.belnevio.sse.core.api

import com.belnevio.sse.core.ids.IDs
import com.belnevio.sse.core.storage.ColorBoxes

suspend fun ApiCore.storeAnomalyId(box: ColorBoxes) {
    val id = deviceIdRepo[IDs.Anomaly]
    storeIdIfNeeded(box, id)
}
