/*
 * Produces calendars and millisecond bounds for date pickers from bookings, passenger-type min/max
 * helpers and today's date. Calendars built in UTC or another zone go through convertToLocal,
 * which shifts them by the zone-offset difference so that a picker working in device-local time
 * shows the same wall-clock date.
 */
package com.pritarel.tma.base.utils.datepicker

import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.utils.TMADateMinMaxHelper
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object TmaDatePickerHelper {

    /**
     *  Convert time base on our timezone (same with device now)
     *  Because the DatePicker use local time in Android
     */
    fun convertToLocal(cal: Calendar?): Long {
        val miliseconds = System.currentTimeMillis()
        // Example: on a device at UTC+7 a UTC calendar gives diff = 0 - 25200000, so midnight UTC
        // becomes midnight local time. Both offsets are taken at the current instant, not at the
        // calendar's date.
        val diff = cal!!.timeZone.getOffset(miliseconds) - TimeZone.getDefault().getOffset(miliseconds)
        return cal.time.time + diff
    }

    fun getLastSTD(booking: Booking): Calendar {
        // Takes the last segment of the last journey, so an empty journeys or segments list
        // throws. The result is midnight UTC of the day after that departure.
        val segments = booking.journeys[booking.journeys.size - 1].segments
        val last = segments[segments.size - 1]

        var result = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        result.time = Date(last.departure)
        result.set(Calendar.HOUR_OF_DAY, 0)
        result.set(Calendar.MINUTE, 0)
        result.set(Calendar.SECOND, 0)
        result.set(Calendar.MILLISECOND, 0)
        result.add(Calendar.DAY_OF_YEAR, 1)
        return result
    }

    fun getPickedCalendar(year: Int, month: Int, day: Int): Calendar {
        var result = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        result.set(Calendar.YEAR, year)
        result.set(Calendar.MONTH, month)
        result.set(Calendar.DAY_OF_MONTH, day)
        // Noon keeps the picked UTC day on the same calendar day after any shift of less than
        // twelve hours, where midnight would fall back a day under a negative offset.
        result.set(Calendar.HOUR_OF_DAY, 12)
        result.set(Calendar.MINUTE, 0)
        result.set(Calendar.SECOND, 0)
        result.set(Calendar.MILLISECOND, 0)
        return result
    }

    fun getPickerMaxDate(minMaxHelper: TMADateMinMaxHelper, paxType: String?): Long {
        // paxType must be non-null or the !! throws.
        val maxCalendar = minMaxHelper.getMaxCal(paxType!!)
        return convertToLocal(maxCalendar)
    }

    fun getPickerMinDate(minMaxHelper: TMADateMinMaxHelper, paxType: String?): Long {
        val minCalendar = minMaxHelper.getMinCal(paxType!!)
        return convertToLocal(minCalendar)
    }

    fun setTodayAsMinDate(): Long {
        val calendar = Calendar.getInstance()
        TmaMinMaxHelper.normalizeMinDate(calendar)
        return calendar.time.time
    }

    fun setTodayAsMaxDate(): Long {
        val calendar = Calendar.getInstance()
        TmaMinMaxHelper.normalizeMaxDate(calendar)
        return calendar.time.time
    }

    fun setTodayAsMaxDatePlusXYears(years: Int): Long {
        val calendar = Calendar.getInstance()
        TmaMinMaxHelper.normalizeMaxDate(calendar)
        calendar.add(Calendar.YEAR, years)
        return calendar.time.time
    }
}
