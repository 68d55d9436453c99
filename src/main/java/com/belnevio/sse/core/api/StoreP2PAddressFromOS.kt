/*
 * Fetches the IDs.P2PAddressFromOS entry from deviceIdRepo and passes it, with the box, to
 * storeIdIfNeeded.
 */
package com.belnevio.sse.core.api

import com.belnevio.sse.core.ids.IDs
import com.belnevio.sse.core.storage.ColorBoxes

suspend fun ApiCore.storeP2PAddressFromOS(box: ColorBoxes) {
    val id = deviceIdRepo[IDs.P2PAddressFromOS]
    storeIdIfNeeded(box, id)
}
