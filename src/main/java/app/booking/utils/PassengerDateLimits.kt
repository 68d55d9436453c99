/*
 * Computes birth-date bounds for adult, child and infant passengers from a departure date and a
 * reference "today" date. Each bound is a fresh clone, moved to the start or end of its day and
 * then shifted back by years or days. Nullable buffers fall back to 12 years for adults, 2 years
 * for the child age and 8 days for infants. hideAgeFilter switches several bounds from the
 * departure date to the today date.
 */
package app.booking.utils

import java.util.Calendar
import java.util.Date

class PassengerDateLimits {
    var adultMinDate: Calendar? = null
    var adultMaxDate: Calendar? = null
    var childMinDate: Calendar? = null
    var childMaxDate: Calendar? = null
    var infantMinDate: Calendar? = null
    var infantMaxDate: Calendar? = null

    var adultCode: String = "ADT"
    var childCode: String = "CHD"
    var infantCode: String = "INF"

    val adultVoucherCode = "AVC"
    val childVoucherCode = "CVC"

    object CalendarBounds {
        fun setStartOfDay(min: Calendar) {
            min.set(Calendar.HOUR_OF_DAY, 0)
            min.set(Calendar.MINUTE, 0)
            min.set(Calendar.SECOND, 0)
            min.set(Calendar.MILLISECOND, 0)
        }

        fun setEndOfDay(max: Calendar) {
            max.set(Calendar.HOUR_OF_DAY, 23)
            max.set(Calendar.MINUTE, 59)
            max.set(Calendar.SECOND, 59)
            max.set(Calendar.MILLISECOND, 999)
        }
    }

    /**
     * Both calendars come from departureDate, so here "today" equals the departure day. All
     * buffers are null, and hideAgeFilter is false.
     */
    constructor(departureDate: Date) {
        val departureCal = Calendar.getInstance().apply { time = departureDate }
        val todayCal = Calendar.getInstance().apply { time = departureDate }

        computeDateLimits(departureCal, todayCal, null, null, null, false)
    }

    constructor()

    fun computeDateLimits(
        departureCal: Calendar,
        todayCal: Calendar,
        adultBuffer: Int?,
        childAge: Int?,
        infantBuffer: Int?,
        hideAgeFilter: Boolean
    ) {
        var min: Calendar
        var max: Calendar
        // Default infant buffer in days, used when infantBuffer is null.
        val dayBuffer = 8

        // Adult limits
        min = todayCal.clone() as Calendar
        CalendarBounds.setStartOfDay(min)
        // Adult earliest birth date: start of the today date, 120 years back.
        min.add(Calendar.YEAR, -120)

        this.adultMinDate = min

        // With hideAgeFilter, the adult cut-off is the end of today minus 13 years plus one day.
        // Otherwise it is the end of the departure day minus adultBuffer years, 12 when null.
        if (hideAgeFilter) {
            max = todayCal.clone() as Calendar
            CalendarBounds.setEndOfDay(max)
            max.add(Calendar.YEAR, -13)
            max.add(Calendar.DAY_OF_YEAR, 1)
        } else {
            max = departureCal.clone() as Calendar
            CalendarBounds.setEndOfDay(max)
            max.add(Calendar.YEAR, (adultBuffer ?: 12) * -1)
        }

        this.adultMaxDate = max

        // Child limits
        min = departureCal.clone() as Calendar
        // Child max bound: start of today minus 12 years plus one day. It does not depend on
        // hideAgeFilter.
        max = todayCal.clone() as Calendar
        CalendarBounds.setStartOfDay(max)
        max.add(Calendar.YEAR, -12)
        max.add(Calendar.DAY_OF_YEAR, 1)

        this.childMaxDate = max

        // Child min bound: end of day minus childAge years, 2 when null. It is based on today with
        // hideAgeFilter, or on departure without it.
        if (hideAgeFilter) {
            min = todayCal.clone() as Calendar
            CalendarBounds.setEndOfDay(min)
            min.add(Calendar.YEAR, (childAge ?: 2) * -1)
        } else {
            min = departureCal.clone() as Calendar
            CalendarBounds.setEndOfDay(min)
            min.add(Calendar.YEAR, (childAge ?: 2) * -1)
        }

        this.childMinDate = min

        // Infant limits
        min = departureCal.clone() as Calendar
        // Infant max bound: start of today minus childAge years plus one day. With childAge null,
        // that is 2 years back plus one day.
        max = todayCal.clone() as Calendar
        CalendarBounds.setStartOfDay(max)
        max.add(Calendar.YEAR, (childAge ?: 2) * -1)
        max.add(Calendar.DAY_OF_YEAR, 1)

        this.infantMaxDate = max

        // Infant min bound: end of day minus infantBuffer days, 8 when null. For example, it is 8
        // days before departure when hideAgeFilter is false.
        if (hideAgeFilter) {
            min = todayCal.clone() as Calendar
            CalendarBounds.setEndOfDay(min)
            min.add(Calendar.DAY_OF_YEAR, (infantBuffer ?: dayBuffer) * -1)
        } else {
            min = departureCal.clone() as Calendar
            CalendarBounds.setEndOfDay(min)
            min.add(Calendar.DAY_OF_YEAR, (infantBuffer ?: dayBuffer) * -1)
        }

        this.infantMinDate = min
    }
}
