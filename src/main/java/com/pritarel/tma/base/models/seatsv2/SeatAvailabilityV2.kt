/*
 * Holds a seat map plus fee tables keyed by passenger id, then by seat group number as text, and
 * resolves seat prices, currencies and seats by designator from them. Every fee lookup reads only
 * the first fee and its first service charge. Any missing step falls back to BigDecimal.ZERO or an
 * empty string, never null.
 */
package com.pritarel.tma.base.models.seatsv2

import java.math.BigDecimal

data class SeatAvailabilityV2(
    val seatMap: SeatMapV2 = SeatMapV2(),
    val fees: Map<String, SeatGroupFeeV2>,
    val ssrLookup: Map<String, SeatSSRLookupV2>
) {

    val currency: String
        get() {
            // Reads the currency from the first group of the first passenger's table, so it
            // assumes one currency across all fees.
            fees.values.firstOrNull()?.let {
                return it.groups?.values?.firstOrNull()?.fees?.firstOrNull()?.serviceCharges?.firstOrNull()?.currencyCode ?: ""
            }
            return ""
        }

    fun getPriceCurrencyForSeat(seat: SeatV2?): String {
        fees.values.firstOrNull()?.let {
            // Reads only the first passenger's table, whatever passenger the seat is for.
            return it.groups?.get(seat?.group?.toString() ?: "")?.fees?.firstOrNull()?.serviceCharges?.firstOrNull()?.currencyCode ?: ""
        }
        return ""
    }

    fun getPriceForSeat(seatGroup: Int?, passengerId: String?): BigDecimal {
        if (passengerId != null) {
            // An unknown passenger id yields zero; it does not fall back to another passenger's
            // table.
            return fees[passengerId]?.groups?.get(seatGroup?.toString() ?: "")?.fees?.firstOrNull()?.serviceCharges?.firstOrNull()?.amount ?: BigDecimal.ZERO
        }
        return fees.values.firstOrNull()?.groups?.get(seatGroup?.toString() ?: "")?.fees?.firstOrNull()?.serviceCharges?.firstOrNull()?.amount ?: BigDecimal.ZERO
    }

    fun getPriceForSeat(seat: SeatV2?, passengerId: String?): BigDecimal {
        if (passengerId != null) {
            return fees[passengerId]?.groups?.get(seat?.group?.toString() ?: "")?.fees?.firstOrNull()?.serviceCharges?.firstOrNull()?.amount ?: BigDecimal.ZERO
        }
        // With no passenger id, the seat's first available passenger picks the table; e.g. a seat
        // open only to "P2" is priced from fees["P2"].
        if (seat != null && !seat.availabilityPerPassenger.isNullOrEmpty()) {
            return fees[seat.availabilityPerPassenger?.keys?.firstOrNull() ?: ""]?.groups?.get(seat.group.toString())?.fees?.firstOrNull()?.serviceCharges?.firstOrNull()?.amount ?: BigDecimal.ZERO
        }
        return fees.values.firstOrNull()?.groups?.get(seat?.group?.toString() ?: "")?.fees?.firstOrNull()?.serviceCharges?.firstOrNull()?.amount ?: BigDecimal.ZERO
    }

    /**
     * Flattens every deck's compartments into one list of units, then scans linearly; the first
     * exact designator match wins, else null.
     */
    fun getSeatByDesignator(designator: String): SeatV2? {
        val compartments = arrayListOf<SeatCompartmentV2>()
        seatMap.decks.values.forEach {
            compartments.addAll(it.compartments.values)
        }

        val units = arrayListOf<SeatV2>()
        compartments.forEach {
            units.addAll(it.units)
        }
        return units.firstOrNull { it.designator == designator }
    }
}
