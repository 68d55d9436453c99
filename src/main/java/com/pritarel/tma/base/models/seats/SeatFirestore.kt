/*
 * Combines a seat id with its display and logic settings.
 */
package com.pritarel.tma.base.models.seats

data class SeatFirestore(
    val id: String = "",
    val seatDisplay: SeatDisplay = SeatDisplay(),
    val seatLogic: SeatLogic = SeatLogic()
)
