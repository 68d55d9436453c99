/*
 * Models one travel segment as mutable text fields, with getters and methods that build display
 * strings from them. Departure and arrival are timestamp strings that both duration methods parse
 * with TMADateUtils.formatLongDate() and subtract, then split into days, hours and zero-padded
 * minutes. getDisplayedDuration returns an empty string when either timestamp is blank, while
 * getDisplayedTitle parses both without that check.
 */
package com.pritarel.tma.base.models.shared

import com.pritarel.tma.base.models.flight.FlightInfo
import com.pritarel.tma.base.models.utils.TMADateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

data class Segment(
        var origin: String = "",
        var destination: String = "",
        var departure: String = "",
        var actualDeparture: String = "",
        var arrival: String = "",
        var actualArrival: String = "",
        var flightInfo: FlightInfo = FlightInfo(),
        var international: Boolean = false,
        var legs: List<Leg> = mutableListOf(Leg()),
        var operatingCarrier: String = "",
        var marketingCarrier: String = "",
        var reference: String = "",
        var status: String = "",
        var isFlight: Boolean = true,
        var boardingTime: String = "",
        var stops: String = "",
        val actionStatusCode: String? = null
) {
    val displayName
        get() = "$origin - $destination"

    val displayedAircraftInfo
        get() = "${flightInfo.carrierCode?.trim()} ${flightInfo.flightNumber?.trim()}"

    val displayedAircraftInfoShort
        get() = "${flightInfo.carrierCode?.trim()}${flightInfo.flightNumber?.trim()}"

    fun getDisplayedDuration(
            formatDay: String,
            formatHour: String,
            formatMinutes: String,
            withSpace: Boolean = false
    ): String {
        var duration = ""
        if (departure.isNotBlank() && arrival.isNotBlank()) {
            val dateDeparture =
                    TMADateUtils.formatLongDate().parse(departure)
            val dateArrival =
                    TMADateUtils.formatLongDate().parse(arrival)
            val diff = Date(dateArrival.time - dateDeparture.time)
            val days = TimeUnit.MILLISECONDS.toDays(diff.time)
            // These are total hours, not the hours left after whole days, so the day branch
            // subtracts 24 * days; a 26h05m gap gives days 1 and hours 26, shown as 1 day and 2
            // hours.
            val hours = TimeUnit.MILLISECONDS.toHours(diff.time)
            // The minutes left over after whole hours, from 0 to 59: total minutes minus whole
            // hours in minutes, so 1565 - 1560 = 5.
            var minutes =
                    (TimeUnit.MILLISECONDS.toMinutes(diff.time) - TimeUnit.HOURS.toMinutes(hours)).toString()
            // A single digit is padded, so 5 becomes "05".
            if (minutes.length == 1) {
                minutes = "0$minutes"
            }
            duration = ""
            if (days > 0) {
                // With withSpace true the minutes are dropped and one space ends the string, so
                // 26h05m with formats "d", "h", "m" gives "1d2h " instead of "1d2h 05m".
                duration += days.toString() + formatDay + (hours - 24 * days).toString() + formatHour + (if (!withSpace) " $minutes$formatMinutes" else " ")
            } else if (hours > 0) {
                duration += hours.toString() + formatHour + (if (!withSpace) " $minutes$formatMinutes" else " ")
            } else {
                // Under one hour the result starts with a space and always shows the minutes,
                // whatever withSpace is.
                duration += " $minutes$formatMinutes"
            }
        }
        return duration
    }

    fun getDisplayedTitle(
            originName: String,
            destinationName: String,
            formatDay: String,
            formatHour: String,
            formatMinutes: String,
            formatHourMinutes: String
    ): String {
        val simpleDateFormat =
                SimpleDateFormat(formatHourMinutes, Locale.getDefault())
        // Both times are formatted with formatHourMinutes in the default locale, and the
        // caller-supplied names go after them, as in "08:10 Paris - 10:15 Rome".
        var title = simpleDateFormat.format(
                TMADateUtils.formatLongDate().parse(departure)
        ) + " " + originName + " - " + simpleDateFormat.format(
                TMADateUtils.formatLongDate().parse(arrival)
        ) + " " + destinationName
        val dateDeparture =
                TMADateUtils.formatLongDate().parse(departure)
        val dateArrival =
                TMADateUtils.formatLongDate().parse(arrival)
        val diff = Date(dateArrival.time - dateDeparture.time)
        val days = TimeUnit.MILLISECONDS.toDays(diff.time)
        val hours = TimeUnit.MILLISECONDS.toHours(diff.time)
        var minutes =
                (TimeUnit.MILLISECONDS.toMinutes(diff.time) - TimeUnit.HOURS.toMinutes(hours)).toString()
        if (minutes.length == 1) {
            minutes = "0$minutes"
        }
        if (days > 0) {
            // Unlike getDisplayedDuration, the minutes follow the hour text with no space and are
            // never dropped.
            title += " (" + days.toString() + formatDay + (hours - 24 * days).toString() + formatHour +
                    minutes + formatMinutes +
                    ")"
        } else if (hours > 0) {
            title += " (" + hours.toString() + formatHour +
                    minutes + formatMinutes +
                    ")"
        } else {
            title += " ($minutes$formatMinutes)"
        }
        return title
    }

    fun getShortTitle(carrierName: String): String = "$carrierName (${marketingCarrier}${flightInfo.flightNumber})"
    /**
     * Uses isNotEmpty, so a whitespace-only timestamp counts as present here, though
     * getDisplayedDuration treats it as blank.
     */
    fun validSegment(): Boolean = (arrival.isNotEmpty() && departure.isNotEmpty())

    val wrappedDisplayName
        get() = "$origin\n-\n$destination"
}
