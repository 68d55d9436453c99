/*
 * Fetches the IDs.Hardware entry from deviceIdRepo and passes it, with the box, to
 * storeIdIfNeeded.
 */
package com.belnevio.sse.core.api

import com.belnevio.sse.core.ids.IDs
import com.belnevio.sse.core.storage.ColorBoxes

suspend fun ApiCore.storeHardwareId(box: ColorBoxes) {
    val id = deviceIdRepo[IDs.Hardware]
    storeIdIfNeeded(box, id)
}
