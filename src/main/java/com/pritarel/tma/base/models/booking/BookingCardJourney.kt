/*
 * Models one direction of a booked trip as an ordered segment list, built by Gson or from a shared
 * Journey. Duration and departure checks read only the first segment's std and the last segment's
 * sta, so segment order matters.
 */
package com.pritarel.tma.base.models.booking

import com.google.gson.annotations.SerializedName
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.utils.TMADateUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class BookingCardJourney(
    val departureTerminal: String,
    val reference: String,
    @SerializedName("segments")
    val segments: List<BookingCardSegment>,
    val outBound: Boolean = true,
    @SerializedName("iatcStatus")
    var iatcStatus: Boolean? = null
) {

    /**
     * Measures from the first std to the last sta, each in its own zone; first() throws on an
     * empty list.
     */
    fun getDuration(originTimezone: TimeZone, destinationTimezone: TimeZone) = TMADateUtils.getDisplayedDuration(
        originTimezone, destinationTimezone, segments.first().std, segments.last().sta, "d", "h", "m"
    )

    fun getDisplayedTerminal() = departureTerminal ?: "-"

    /**
     * Returns false when there is no segment or std; otherwise compares the shifted departure with
     * now.
     */
    fun departed(timeZoneDeparture: TimeZone): Boolean {
        val dateFormat =
            SimpleDateFormat(TMADateUtils.SERVER_DATE_FORMAT, Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val parsedDate = segments.firstOrNull()?.std?.let { std ->
            dateFormat.parse(std)
        } ?: return false

        val nowUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val departureDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        departureDate.time = parsedDate

        val rawOffset = timeZoneDeparture.rawOffset
        // Subtracts the offset in effect today, cut to whole hours: at UTC+2 an std of 10:00
        // becomes 08:00, while +5:30 shifts only five hours.
        departureDate.add(
            Calendar.HOUR_OF_DAY,
            (if (timeZoneDeparture.inDaylightTime(Date())) rawOffset + timeZoneDeparture.dstSavings else rawOffset) /
                    1000 / 60 / 60 * -1
        )

        return departureDate.time.before(nowUTC.time)
    }

    companion object {
        fun fromJourney(journey: Journey, timeZoneOffset: String, outBound: Boolean = true): BookingCardJourney {
            val segments = journey.segments.map {
                BookingCardSegment.fromSegment(journey, it, timeZoneOffset)
            }
            // Terminal is left empty and iatcStatus null; every segment gets the same offset
            // string.
            return BookingCardJourney("", journey.reference, segments, outBound)
        }
    }
}
