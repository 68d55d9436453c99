/*
 * Collects a cart's new flight dates and turns them into a string map for the server.
 */
package com.pritarel.tma.base.models.flight

import com.pritarel.tma.base.models.utils.TMADateUtils
import java.util.Date

data class ChangeFlightForm(
    var cartId: String,
    var departureDate: Date? = null,
    var returnDate: Date? = null
) {

    fun buildHashMap(): HashMap<String, String> {

        val map = HashMap<String, String>()

        // Null dates are left out of the map, so a form with no dates gives an empty map.
        departureDate?.let { map["departureDate"] = TMADateUtils.formatServerDepartureDate().format(it) }
        returnDate?.let { map["returnDate"] = TMADateUtils.formatServerDepartureDate().format(it) }

        return map
    }

}
