/*
 * Numbers a deck and maps string keys to its compartments, empty by default.
 */
package com.pritarel.tma.base.models.seatsv2

data class SeatAvailabilityDeckV2(
    val number: Int = 0,
    val compartments: Map<String, SeatCompartmentV2> = mapOf()
)
