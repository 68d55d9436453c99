/*
 * Groups a reference, flight segments, passengers and a localization string; every field defaults
 * to empty.
 */
package com.pritarel.tma.base.models.boardingpass

import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.Segment

data class BoardingPassRequest(
    val reference: String = "",
    val segments: ArrayList<Segment> = ArrayList(),
    val passengers: List<Passenger> = ArrayList(),
    val localization: String = ""
)
