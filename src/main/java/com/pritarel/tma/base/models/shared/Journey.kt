/*
 * Models a journey between an origin and a destination as an ordered list of segments, each
 * holding legs, plus the bookable products offered for it. Leg and station helpers read across
 * segments in list order, so the first and last segment or leg stand for the journey's two ends.
 * The price helpers share one scan: among products with units available they keep the cheapest
 * adult ("ADT") pax price, differing only in which products they filter and whether they return a
 * number or a display string. Date helpers parse the departure and arrival strings with
 * TMADateUtils.formatLongDate.
 */
package com.pritarel.tma.base.models.shared

import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.models.utils.displayPrice
import java.math.BigDecimal
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * A default Journey holds one empty Segment rather than an empty list, so segments.first() and
 * last() succeed on it; the data class equality compares all seven fields, unlike isSameJourney.
 */
data class Journey(
    var origin: String = "",
    var destination: String = "",
    var departure: String = "",
    var arrival: String = "",
    var segments: MutableList<Segment> = mutableListOf(Segment()),
    var products: MutableList<Product> = mutableListOf(),
    var reference: String = ""
) {
    /**
     * Builds new segment and product lists that hold the same Segment and Product objects, so
     * adding or removing entries stays independent while changing an entry shows in both journeys.
     */
    fun deepCopy(): Journey {
        val newSegments = mutableListOf<Segment>()
        newSegments.addAll(segments)
        val newProducts = mutableListOf<Product>()
        newProducts.addAll(products)
        return Journey(
            origin,
            destination,
            departure,
            arrival,
            newSegments,
            newProducts,
            reference
        )
    }

    fun departed(timeZoneDeparture: TimeZone): Boolean {
        // Daylight time is checked against the departure date, and hours and minutes reach the
        // suffix: -18000000 ms gives "-05:00".
        val departureDate = runCatching { TMADateUtils.formatLongDate().parse(departure) }.getOrNull() ?: Date()
        val offset = timeZoneDeparture.getOffset(departureDate.time).toLong()
        // Integer division truncates toward zero and both parts go through abs, so the sign comes
        // only from plusOrMinus: -12600000 ms gives hours -3, minutes abs(-30) = 30, and "-03:30".
        val hours = (offset / 1000 / 60 / 60)
        val minutesString = abs(offset / 1000 / 60 % 60).toString().padStart(2, '0')
        var hoursString = abs(hours).toString()
        if (hoursString.length == 1)
            hoursString = "0$hoursString"
        val plusOrMinus = if (offset < 0) "-" else "+"
        val timezoneString = plusOrMinus + hoursString + ":" + minutesString
        // The result is TMADateUtils.isBeforeNowWithTimeZone applied to departure with that offset
        // appended.
        return TMADateUtils.isBeforeNowWithTimeZone("$departure$timezoneString")
    }

    /**
     * Flattens legs in segment order into a new list on each call; legCount gives the same count
     * without building the list.
     */
    fun getAllLegs(): MutableList<Leg> {
        val legs: MutableList<Leg> = ArrayList()
        segments.forEach {
            legs.addAll(it.legs)
        }
        return legs
    }

    /**
     * Skips products whose currency is blank; the returned currency is not trimmed, and "" means
     * that no product had one.
     */
    fun getCurrency() = products.firstOrNull { it.currency.trim().isNotEmpty()}?.currency ?: ""

    fun getDisplayName(): String {
        return "$origin - $destination"
    }

    // Uses the first segment's carrier and flight number when first is set, otherwise the last segment's
    fun getDisplayedAircraftInfoShort(first: Boolean): String {
        val info = if(first) {
            segments.firstOrNull()?.flightInfo
        } else {
            segments.lastOrNull()?.flightInfo
        }
        return info?.carrierCode?.trim() + " " + info?.flightNumber?.trim()
    }

    fun getDisplayedDuration(
        formatDay: String,
        formatHour: String,
        formatMinutes: String
    ): String {
        val startLocal = TMADateUtils.formatLongDate().parse(departure)
        val endLocal = TMADateUtils.formatLongDate().parse(arrival)
        // Both times parse with the same format and no zone, so the difference is wall-clock; a
        // string the format rejects throws, and a null parse result fails the !! check.
        val diff: Long = endLocal!!.time - startLocal!!.time

        val date = Date(diff)

        val days = TimeUnit.MILLISECONDS.toDays(date.time)

        val hours = TimeUnit.MILLISECONDS.toHours(date.time)

        // Minutes are what remains after whole hours, padded to two digits.
        var minutes = ""+ (TimeUnit.MILLISECONDS.toMinutes(date.time) - hours*60)
        if(minutes.length == 1) {
            minutes = "0$minutes"
        }


        // Example: 26h5m gives days 1, hours 26 and minutes "05", so with "d", "h", "m" the result
        // is "1d2h05m"; 3h7m gives "3h07m" and 45 minutes gives "45m".
        if (days > 0L) {
            return "$days$formatDay" + (hours - days * 24).toString() + formatHour + minutes + formatMinutes
        } else if (hours > 0L) {
            return "$hours$formatHour$minutes$formatMinutes"
        }

        return "" + StringBuilder(minutes).append(formatMinutes)
    }

    fun getDuration(originTimezone: TimeZone, destinationTimezone: TimeZone): String {
        // Uses the first segment's departure and the last segment's arrival with their zones, so
        // it throws NoSuchElementException when segments is empty.
        return TMADateUtils.getDisplayedDuration(originTimezone, destinationTimezone, segments.first().departure, segments.last().arrival, "d", "h", "m")
    }

    /**
     * Takes the first leg across all segments and throws if there are no legs;
     * getSecondLayoverStation reads the last leg's origin in the same way.
     */
    fun getFirstLayoverStation() = getAllLegs().first().destination

    fun getLayoverStation() = segments.first().destination

    /**
     * Scans products in order and skips those with no units. While the held total equals
     * BigDecimal.ZERO, any available product's adult price replaces it; after that, only a
     * strictly lower price does. Example: available prices of 120 and 95 plus an unavailable 50
     * yield 95. A product without an ADT entry contributes a default PaxPrice.
     */
    fun getLowestPrice(): String {
        var lowestPrice = PaxPrice()
        products.forEach {
            val price = it.paxPrices.firstOrNull { it.paxType == "ADT" } ?: PaxPrice()
            if (it.availability.units > 0 && lowestPrice.totalPrice == BigDecimal.ZERO) {
                lowestPrice = price
            } else if (it.availability.units > 0 && price.totalPrice < lowestPrice.totalPrice) {
                lowestPrice = price
            }
        }
        return lowestPrice.totalPrice.displayPrice()
    }

    fun getLowestPriceClub(): String {
        var lowestPrice = PaxPrice()
        // Only products whose first fare's booking class has exactly three characters count, and
        // products with no ADT price are skipped rather than defaulted.
        products.filter { it.fares.firstOrNull()?.bookingClass?.length == 3 }.forEach {
            val price = it.paxPrices.firstOrNull { it.paxType == "ADT" } ?: return@forEach
            if (it.availability.units > 0 && lowestPrice.totalPrice == BigDecimal.ZERO) {
                lowestPrice = price
            } else if (it.availability.units > 0 && price.totalPrice < lowestPrice.totalPrice) {
                lowestPrice = price
            }
        }
        return lowestPrice.totalPrice.displayPrice()
    }

    /**
     * Same scan as getLowestPrice, but it returns the BigDecimal instead of the display string.
     */
    fun getLowestPriceNumerical(): BigDecimal {
        var lowestPrice = PaxPrice()
        products.forEach {
            val price = it.paxPrices.firstOrNull { it.paxType == "ADT" } ?: PaxPrice()
            if (it.availability.units > 0 && lowestPrice.totalPrice == BigDecimal.ZERO) {
                lowestPrice = price
            } else if (it.availability.units > 0 && price.totalPrice < lowestPrice.totalPrice) {
                lowestPrice = price
            }
        }
        return lowestPrice.totalPrice

    }

    fun getLowestPriceRegular(): String {
        var lowestPrice = PaxPrice()
        // Complement of getLowestPriceClub: products with no fares or a null booking class also
        // pass, since a null length is not 3.
        products.filter { it.fares.firstOrNull()?.bookingClass?.length != 3 }.forEach {
            val price = it.paxPrices.firstOrNull { it.paxType == "ADT" } ?: return@forEach
            if (it.availability.units > 0 && lowestPrice.totalPrice == BigDecimal.ZERO) {
                lowestPrice = price
            } else if (it.availability.units > 0 && price.totalPrice < lowestPrice.totalPrice) {
                lowestPrice = price
            }
        }
        return lowestPrice.totalPrice.displayPrice()
    }

    fun getSecondLayoverStation() = getAllLegs().last().origin

    fun isAvailable(numberOfPassengers: Int): Boolean {
        // A journey without products is never available
        if (products.size == 0) {
            return false
        }
        products.forEach {
            // Returns true as soon as one product alone has enough units; units are not summed
            // across products, and a count of zero or less matches any product.
            if (it.availability.units >= numberOfPassengers)
                return true
        }
        return false
    }
    fun isEmpty(): Boolean {
        // Whitespace-only stations count as blank, and both must be blank.
        return origin.isBlank() && destination.isBlank()
    }
    fun isInternational() = segments.any { it.international }

    /**
     * Compares the four strings and only the number of segments, ignoring segment contents,
     * products and reference.
     */
    fun isSameJourney(journey: Journey): Boolean {
        return this.origin == journey.origin &&
                this.destination == journey.destination &&
                this.departure == journey.departure &&
                this.arrival == journey.arrival &&
                this.segments.size == journey.segments.size
    }

    fun isValidJourney(): Boolean {
        // Checks emptiness only, so whitespace-only strings pass.
        return departure.isNotEmpty() && arrival.isNotEmpty()
    }

    fun legCount(): Int {
        var legCount = 0
        segments.forEach {
            legCount += it.legs.size
        }
        return legCount
    }

    fun lowestPriceNumericalByBookingClass(bookingClass: String): BigDecimal {
        var lowestPrice = PaxPrice()
        // Products with no fares are skipped.
        products.filter { it.fares.firstOrNull()?.bookingClass == bookingClass }.forEach {
            // Matches only the first fare's booking class; otherwise the scan is the same as
            // getLowestPriceNumerical.
            val price = it.paxPrices.firstOrNull { it.paxType == "ADT" } ?: PaxPrice()
            if (it.availability.units > 0 && lowestPrice.totalPrice == BigDecimal.ZERO) {
                lowestPrice = price
            } else if (it.availability.units > 0 && price.totalPrice < lowestPrice.totalPrice) {
                lowestPrice = price
            }
        }
        return lowestPrice.totalPrice

    }

    fun segmentFromLeg(leg: Leg): Segment {
        // A segment matches if either end agrees with the leg, so the first segment starting at
        // the leg's origin wins even when a later one ends at its destination; the fallback
        // Segment is new and not in segments.
        return segments.firstOrNull { (it.origin == leg.origin || it.destination == leg.destination) }
            ?: Segment()
    }

}
