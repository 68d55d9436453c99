/*
 * Ties a passengerKey to SeatGroupV2 entries keyed by string, and both fields default to empty.
 */
package com.pritarel.tma.base.models.seatsv2

data class SeatGroupFeeV2(
    val passengerKey: String = "",
    val groups: Map<String, SeatGroupV2> = emptyMap()
)
