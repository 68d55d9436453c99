/*
 * Answers seat-map queries for a booking: it finds a seat or its compartment by designator and
 * looks up each passenger's seat price and currency. Compartments hold the seats and seat groups
 * hold the prices, linked only by the seat group number each seat carries. Every price lookup
 * follows one chain: the first seat group with a matching number, then its first detail row for
 * the passenger number, then that row's seat price, and a miss at any step gives a default. Two
 * lookups retry through the compartment seat with the same designator when the direct chain gives
 * nothing.
 */
package com.pritarel.tma.base.models.seats

import com.pritarel.tma.base.models.shared.Passenger
import java.math.BigDecimal
import java.util.Currency

data class SeatAvailability(
    val compartments: List<SeatCompartment> = mutableListOf(),
    val seatGroups: List<SeatGroup> = mutableListOf()
) {

    /**
     * Scans every compartment without stopping, so if the designator appears in several, the last
     * compartment wins. Returns empty text when none matches; a null seat matches only seats whose
     * designator is null.
     */
    fun getCompartmentDesignatorForSeat(seat: Seat?): String {
        var temp = ""
        this.compartments.forEach {
            if (it.seats.any { item -> item.seatDesignator == seat?.seatDesignator }) {
                temp = it.compartmentDesignator
            }
        }
        return temp
    }

    /**
     * Returns the first match across all compartments in list order, or null when there is none.
     */
    fun getSeatByDesignator(designator: String?): Seat? =
        compartments.flatMap { it.seats }.firstOrNull { it.seatDesignator == designator }

    @Deprecated("This method causes inconsistencies on locales with strange formatting, use booking currency and getPriceForSeat instead")
    fun getFormattedPriceForSeat(seat: Seat?, passenger: Passenger?): String = getFormattedPriceForSeat(seat, passenger?.passengerNumber)

    /**
     * Builds symbol, space, total price, space, currency code. For example, a 12.50 price in EUR
     * gives the locale's euro symbol, then "12.50 EUR". The symbol comes from
     * Currency.getInstance, which throws on a code that is not a known ISO 4217 code.
     */
    @Deprecated("This method causes inconsistencies on locales with strange formatting, use booking currency and getPriceForSeat instead")
    fun getFormattedPriceForSeat(seat: Seat?, passengerNumber: Int?): String =
        "${(
            seatGroups.firstOrNull { group -> group.seatGroup == seat?.seatGroup }
                ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
                ?.seatPrice?.currency
        )?.let { Currency.getInstance(it).symbol } ?: ""} ${seatGroups.firstOrNull { group -> group.seatGroup == seat?.seatGroup }
            ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
            ?.seatPrice?.totalPrice ?: BigDecimal.ZERO} ${seatGroups.firstOrNull { group -> group.seatGroup == seat?.seatGroup }
            ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
            ?.seatPrice?.currency}"

    /**
     * Same text as the overload above, but without the trailing currency code; a missing price
     * prints as 0.
     */
    @Deprecated("This method causes inconsistencies on locales with strange formatting, use booking currency and getPriceForSeat instead")
    fun getFormattedPriceForSeatSymbol(seat: Seat?, passengerNumber: Int?): String =
        "${(
            seatGroups.firstOrNull { group -> group.seatGroup == seat?.seatGroup }
                ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
                ?.seatPrice?.currency
        )?.let { Currency.getInstance(it).symbol } ?: ""} ${seatGroups.firstOrNull { group -> group.seatGroup == seat?.seatGroup }
            ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
            ?.seatPrice?.totalPrice ?: BigDecimal.ZERO}"

    /**
     * Matches the seat group number directly instead of reading it from a seat, and prints empty
     * text rather than 0 when the price is missing.
     */
    @Deprecated("This method causes inconsistencies on locales with strange formatting, use booking currency and getPriceForSeat instead")
    fun getFormattedPriceForSeatSymbol(seatGroup: Int?, passengerNumber: Int?): String =
        "${(
            seatGroups.firstOrNull { group -> group.seatGroup == seatGroup }
                ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
                ?.seatPrice?.currency
        )?.let { Currency.getInstance(it).symbol } ?: ""} ${seatGroups.firstOrNull { group -> group.seatGroup == seatGroup }
            ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
            ?.seatPrice?.totalPrice ?: ""}"

    /**
     * Tries the seat group the passed seat carries first, then the group of the compartment seat
     * with the same designator.
     */
    fun getPriceCurrencyForSeat(seat: Seat?, passengerNumber: Int?): String {
        var currency = seatGroups.firstOrNull { group -> group.seatGroup == seat?.seatGroup }
            ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
            ?.seatPrice?.currency

        if (currency == null) {
            // fall back to the seat group of the seat with the same designator in the compartments
            val linkedSeat = compartments.flatMap { it.seats }
                .firstOrNull { it.seatDesignator == seat?.seatDesignator }

            currency = seatGroups.firstOrNull { group -> group.seatGroup == linkedSeat?.seatGroup }
                ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
                ?.seatPrice?.currency
        }

        // Empty text when neither lookup finds a currency.
        return currency ?: ""
    }

    /**
     * Unlike the Int overload, this one has no compartment fallback, so a miss or a stored zero is
     * returned as zero.
     */
    fun getPriceForSeat(seat: Seat?, passenger: Passenger?): BigDecimal =
        seatGroups.firstOrNull { group -> group.seatGroup == seat?.seatGroup }
            ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passenger?.passengerNumber }
            ?.seatPrice?.totalPrice ?: BigDecimal.ZERO

    /**
     * Example: the seat's group 3 has no detail for passenger 2, so the price is 0. The
     * compartment seat with the same designator is in group 5, so its total price for passenger 2
     * is returned, or 0 if that lookup misses too.
     */
    fun getPriceForSeat(seat: Seat?, passengerNumber: Int?): BigDecimal {
        var price = seatGroups.firstOrNull { group -> group.seatGroup == seat?.seatGroup }
            ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
            ?.seatPrice?.totalPrice ?: BigDecimal.ZERO

        // Any zero price, 0.00 included, triggers the fallback.
        if (price.compareTo(BigDecimal.ZERO) == 0) {
            // fall back to the seat group of the seat with the same designator in the compartments
            val linkedSeat = compartments.flatMap { it.seats }
                .firstOrNull { it.seatDesignator == seat?.seatDesignator }

            price = seatGroups.firstOrNull { group -> group.seatGroup == linkedSeat?.seatGroup }
                ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
                ?.seatPrice?.totalPrice ?: BigDecimal.ZERO
        }

        return price
    }

    /**
     * Direct lookup by group number with no fallback; it gives zero when the group or the
     * passenger's detail row is missing.
     */
    fun getPriceForSeat(seatGroup: Int?, passengerNumber: Int?): BigDecimal =
        seatGroups.firstOrNull { group -> group.seatGroup == seatGroup }
            ?.seatGroupDetails?.firstOrNull { sgd -> sgd.passengerNumber == passengerNumber }
            ?.seatPrice?.totalPrice ?: BigDecimal.ZERO

}
