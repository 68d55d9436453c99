/*
 * Pairs a group number with its SeatGroupDetailV2 fees, both required at construction.
 */
package com.pritarel.tma.base.models.seatsv2

data class SeatGroupV2(
    val group: Int,
    val fees : MutableList<SeatGroupDetailV2>
)
