/*
 * Pairs a reference with its seat details.
 */
package com.pritarel.tma.base.models.seats

data class SeatsForSegment(var reference: String, val seatDetails: List<SeatDetail>) {

    /**
     * Maps each SeatDetail through its own deepCopy into a new list.
     */
    fun deepCopy(): SeatsForSegment {
        return SeatsForSegment(reference, seatDetails.map { it.deepCopy() })
    }

}
