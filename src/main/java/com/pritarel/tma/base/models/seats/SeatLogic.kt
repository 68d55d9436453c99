/*
 * Holds a seat's availability, type, state, infant flag and group numbers.
 */
package com.pritarel.tma.base.models.seats

/**
 * seatGroup defaults to -1 and seatGroups to empty.
 */
data class SeatLogic(
    val __none__: String = "",
    val __type__: String = "",
    val hasInfant: Boolean = false,
    val seatAvailability: String = "",
    val seatGroup: Int = -1,
    val seatGroups: List<Int> = arrayListOf(),
    val seatType: String = "",
    val state: String = ""
)
