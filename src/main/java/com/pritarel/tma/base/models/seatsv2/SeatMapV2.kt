/*
 * Describes one seat map: its stations, equipment values, counts and decks keyed by string.
 */
package com.pritarel.tma.base.models.seatsv2

/**
 * All fields default to empty or zero.
 */
data class SeatMapV2(
    val name: String = "",
    val arrivalStation: String = "",
    val departureStation: String = "",
    val marketingCode: String = "",
    val equipmentType: String = "",
    val equipmentTypeSuffix: String = "",
    val category: Int = 0,
    val availableUnits: Int = 0,
    val decks: Map<String, SeatAvailabilityDeckV2> = emptyMap(),
    val seatmapReference: String = ""
)
