/*
 * Holds one leg of a journey as mutable strings plus a FlightInfo, and formats it for display.
 * Departure and arrival are parsed with the shared long-date format from TMADateUtils, so both
 * duration methods throw ParseException when those strings do not match it. Each method takes
 * arrival minus departure and splits it into days, hours and zero-padded minutes, adding unit
 * suffixes passed in by the caller.
 */
package com.pritarel.tma.base.models.shared

import com.pritarel.tma.base.models.flight.FlightInfo
import com.pritarel.tma.base.models.utils.TMADateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

data class Leg(
		var origin: String = "",
		var destination: String = "",
		var departure: String = "",
		var actualDeparture: String = "",
		var arrival: String = "",
		var actualArrival: String = "",
		var flightInfo: FlightInfo = FlightInfo(),
		var operatingCarrier: String = "",
		var marketingCarrier: String = "",
		var isFlight: Boolean = true,
		var subjectToGovtApproval: Boolean = false
) {
	val displayName: String
		get() = "$origin - $destination"

	val wrappedDisplayName: String
		get() = "$origin\n-\n$destination"

	val displayedAircraftInfo: String
		get() = flightInfo.carrierCode?.trim() + " " + flightInfo.flightNumber?.trim()

	val displayedAircraftInfoShort: String
		get() = flightInfo.carrierCode?.trim() + flightInfo.flightNumber?.trim()

	/**
	 * Uses marketingCarrier with the flight number, not the carrier code that
	 * displayedAircraftInfo uses.
	 */
	fun getShortTitle(carrierName: String): String {
		return "$carrierName ($marketingCarrier${flightInfo.flightNumber})"
	}

	@Throws(ParseException::class)
	fun getDisplayedDuration(formatDay: String, formatHour: String, formatMinutes: String, withSpace: Boolean = false): String {

		// Blank times return an empty string instead of failing to parse; getDisplayedTitle has no
		// such check.
		if (departure.isNullOrBlank() || arrival.isNullOrBlank())
			return ""

		val beginningDate = TMADateUtils.formatLongDate().parse(departure)
		val endingDate = TMADateUtils.formatLongDate().parse(arrival)

		val diffDate = Date(endingDate.time - beginningDate.time)

		val days = TimeUnit.MILLISECONDS.toDays(diffDate.time)
		val hours = TimeUnit.MILLISECONDS.toHours(diffDate.time)
		// Minutes are what is left after the whole hours: for 26h05m, toMinutes gives 1565 and
		// hours is 26, so 1565 - 1560 = 5.
		var minutes = "" + (TimeUnit.MILLISECONDS.toMinutes(diffDate.time) - hours * TimeUnit.HOURS.toMinutes(1))
		// Single-digit minutes become zero-padded, e.g. 5 becomes "05".
		if (minutes.length == 1) {
			minutes = "0$minutes"
		}

		return when {
			days > 0 -> {
				// Hours is the total number of hours, so the whole days are subtracted from it:
				// 26h05m gives days 1 and 26 - 24 = 2, which produces 1, formatDay, 2, formatHour,
				// 05, formatMinutes. When withSpace is set, a single space takes the place of the
				// minutes and their suffix.
				return "" + days + formatDay + (hours - days * 24) + formatHour + (if (!withSpace) "$minutes$formatMinutes" else " ")
			}
			hours > 0 -> "" + hours + formatHour + (if (!withSpace) " $minutes$formatMinutes" else " ")
			else -> " " + minutes + (if (!withSpace) formatMinutes else " ")
		}
	}

	@Throws(ParseException::class)
	fun getDisplayedTitle(originName: String, destinationName: String, formatDay: String, formatHour: String, formatMinutes: String, formatHourMinutes: String): String {
		val simpleDateFormat = SimpleDateFormat(formatHourMinutes, Locale.getDefault())

		// Both clock times are formatted with the formatHourMinutes pattern in the default locale,
		// and the duration in parentheses is added after them.
		var title = simpleDateFormat.format(TMADateUtils.formatLongDate().parse(departure)) + " " + originName + " - " + simpleDateFormat.format(TMADateUtils.formatLongDate().parse(arrival)) + " " + destinationName

		val beginningDate = TMADateUtils.formatLongDate().parse(departure)
		val endingDate = TMADateUtils.formatLongDate().parse(arrival)

		val diffDate = Date(endingDate.time - beginningDate.time)

		val days = TimeUnit.MILLISECONDS.toDays(diffDate.time)
		val hours = TimeUnit.MILLISECONDS.toHours(diffDate.time)
		var minutes = "" + (TimeUnit.MILLISECONDS.toMinutes(diffDate.time) - hours * TimeUnit.HOURS.toMinutes(1))
		if (minutes.length == 1) {
			minutes = "0$minutes"
		}


		if (days > 0) {
			title = title + " (" + days + formatDay + (hours - days * 24) + formatHour + minutes + formatMinutes + ")"
		} else if (hours > 0) {
			title = title + " (" + hours + formatHour + minutes + formatMinutes + ")"
		} else {
			title = title + " (" + minutes + formatMinutes + ")"
		}

		return title
	}

}
