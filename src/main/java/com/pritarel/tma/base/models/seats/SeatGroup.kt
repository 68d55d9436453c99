/*
 * Ties a seat group number to per-passenger details for that group.
 */
package com.pritarel.tma.base.models.seats

data class SeatGroup(
    val seatGroup: Int,
    val seatGroupDetails: List<SeatGroupDetail>
)
