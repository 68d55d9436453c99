/*
 * Formats and parses dates in UTC, computes ages and day differences, and maps dates to list
 * positions counted from a stored day. Every formatter is switched to UTC in init, so output shows
 * UTC wall-clock time unless a date is first moved with getLocalDate. getToday, getOtherDay and
 * getDateFromPos all reuse one shared calendar. setInitToday must run before getPosFromDate,
 * because initToday is read with !!.
 */
package com.pritarel.tma.base.utils.datepicker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date and Time
 */

object TmaDateTimeHelper {
    private const val PATTERN_Full = "yyyy-MM-dd'T'HH:mm:ss"
    private const val PATTERN_Firebase = "yyyy-MM-dd'T'HH:mm:ss.SSS"
    /**
     * The locale is read once, when the object is first initialised, and later locale changes do
     * not affect the formatters built from it.
     */
    private var locale: Locale = Locale.getDefault()

    val TIMEZONE_UTC: TimeZone = TimeZone.getTimeZone("UTC")

    val formatFull = SimpleDateFormat(PATTERN_Full, Locale.US)
    val formatFirebase = SimpleDateFormat(PATTERN_Firebase, Locale.US)
    val formatDob = SimpleDateFormat("yyyy-MM-dd", locale)
    val formatDateTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", locale)
    val formatHHmm = SimpleDateFormat("HH:mm", locale)
    val formatCreditCard = SimpleDateFormat("MMM yyyy", locale)

    val formatDisplay = SimpleDateFormat("d MMM yyyy", locale)
    val formatddMMMyyyy = SimpleDateFormat("dd MMM yyyy", locale)
    val formatyyyyMMMdd = SimpleDateFormat("yyyy-MM-dd", locale)
    val formatEEEddMMMyyyyHHmm = SimpleDateFormat("EEE, dd MMM yyyy, HH:mm", locale)

    val formatUsVisualDob = SimpleDateFormat("MMM dd, yyyy", locale)

    /**
     * getToday and getOtherDay return this same instance, so a calendar they return changes on the
     * next call to either one or to getDateFromPos.
     */
    private val sCalendar = Calendar.getInstance(TIMEZONE_UTC)
    var initToday: Date? = null
        private set

    init {
        formatFull.timeZone = TIMEZONE_UTC
        formatFirebase.timeZone = TIMEZONE_UTC
        formatDob.timeZone = TIMEZONE_UTC
        formatDateTime.timeZone = TIMEZONE_UTC
        formatHHmm.timeZone = TIMEZONE_UTC
        formatCreditCard.timeZone = TIMEZONE_UTC

        formatDisplay.timeZone = TIMEZONE_UTC
        formatddMMMyyyy.timeZone = TIMEZONE_UTC
        formatyyyyMMMdd.timeZone = TIMEZONE_UTC
        formatEEEddMMMyyyyHHmm.timeZone = TIMEZONE_UTC

        formatUsVisualDob.timeZone = TIMEZONE_UTC
    }

    fun currentDateFull(): String? {
        return try {
            formatFull.format(Date())
        } catch (ex: Exception) {
            null
        }
    }

    fun dateFromFirebase(date: Date): String {
        return formatFirebase.format(date)
    }

    fun dateToFirebase(string: String): Date {
        // Empty or unparsable input yields the current time instead of throwing.
        if (string.isEmpty()) {
            return Date()
        }

        return try {
            formatFirebase.parse(string) ?: Date()
        } catch (ex: Exception) {
            Date()
        }
    }

    fun getAge(dateOfBirth: Date?, from: Date? = null): Int {
        if (dateOfBirth == null) return 0

        var referenceCal = Calendar.getInstance()
        var birthCal = Calendar.getInstance()

        if (from != null) {
            referenceCal.time = from
        }

        birthCal.time = dateOfBirth

        // A birth date after the reference gives 0. Both calendars use the default zone.
        if (birthCal.after(referenceCal)) {
            return 0
        }

        var age = referenceCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)
        // fix age

        if (referenceCal.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH) ||
            (referenceCal.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH) && referenceCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
            // Example: born 15 Mar 2000, reference 10 Mar 2024: 2024 - 2000 = 24, the months are
            // equal and 10 < 15, so the result is 23.
            age--
        }

        return age
    }

    /**
     * Returns (days, months, years). Example: birth 20 Jan 2000, end 10 Mar 2024: years 24; months
     * 2, reduced to 1 because 10 < 20; days: February 2024 has 29, so 29 - 20 + 10 = 19, giving
     * (19, 1, 24).
     */
    fun calculateAge(birthDate: Date, from: Date? = null): Triple<Int, Int, Int> {
        val startCalendar = Calendar.getInstance()
        startCalendar.timeInMillis = birthDate.time

        val endCalendar = Calendar.getInstance()
        if (from != null) {
            endCalendar.timeInMillis = from.time
        }

        // Year diff
        var diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)
        var diffMonth = (endCalendar.get(Calendar.MONTH) + 1) - (startCalendar.get(Calendar.MONTH) + 1)
        if (diffMonth < 0) {
            diffYear -= 1
            // Example: birth month November (11), end month March (3): years drop by one and
            // months become (12 - 11) + 3 = 4, or 3 if the end day is earlier.
            diffMonth = (12 - (startCalendar.get(Calendar.MONTH) + 1)) + endCalendar.get(Calendar.MONTH) + 1
            if (endCalendar.get(Calendar.DAY_OF_MONTH) < startCalendar.get(Calendar.DAY_OF_MONTH)) {
                diffMonth -= 1
            }
        } else if (diffMonth == 0 && endCalendar.get(Calendar.DAY_OF_MONTH) < startCalendar.get(Calendar.DAY_OF_MONTH)) {
            diffYear -=1
            diffMonth = 11
        } else if (diffMonth > 0 && endCalendar.get(Calendar.DAY_OF_MONTH) < startCalendar.get(Calendar.DAY_OF_MONTH)) {
            diffMonth -= 1
        }

        // Day diff
        var diffDay = 0
        if (endCalendar.get(Calendar.DAY_OF_MONTH) > startCalendar.get(Calendar.DAY_OF_MONTH)) {
            diffDay = endCalendar.get(Calendar.DAY_OF_MONTH) - startCalendar.get(Calendar.DAY_OF_MONTH)
        } else if (endCalendar.get(Calendar.DAY_OF_MONTH) < startCalendar.get(Calendar.DAY_OF_MONTH)) {
            val dayBehind = endCalendar.get(Calendar.DAY_OF_MONTH)
            // Stepping back a month reads the length of the month before the end date, so that the
            // borrowed days match it.
            endCalendar.add(Calendar.MONTH, -1) // Minus 1 month to calculate number of days in last month
            diffDay = endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - startCalendar.get(Calendar.DAY_OF_MONTH) + dayBehind
        } else if (diffMonth == 12) {
            diffYear += 1
            diffMonth = 0
        }

        return Triple(diffDay, diffMonth, diffYear)
    }

    fun getLocalDate(date: Date): Date {
        // Adds the device zone's offset so that a UTC formatter prints local wall-clock time; at
        // UTC+7 this adds seven hours.
        return Date(date.time + TimeZone.getDefault().getOffset(date.time))
    }

    fun getPosFromDate(date: Date?): Int {
        val otherDay = getOtherDay(date).timeInMillis
        val todayTime = initToday!!.time
        // Whole days from initToday to midnight UTC of date, using integer division, which
        // truncates toward zero.
        return ((otherDay - todayTime) / (1000 * 60 * 60 * 24)).toInt()
    }

    fun getDateFromPos(position: Int, datePadding: Int): Date {
        sCalendar.time = TmaDateTimeHelper.initToday
        // Inverse of getPosFromDate with an offset: position 3 with padding 2 gives initToday plus
        // one day.
        sCalendar.add(Calendar.DATE, position - datePadding)
        return sCalendar.time
    }

    fun setInitToday() {
        TmaDateTimeHelper.initToday = getToday().time

    }

    fun getToday(): Calendar {
        sCalendar.time = Date()
        sCalendar.set(Calendar.MILLISECOND, 0)
        sCalendar.set(Calendar.SECOND, 0)
        sCalendar.set(Calendar.MINUTE, 0)
        sCalendar.set(Calendar.HOUR_OF_DAY, 0)

        return sCalendar
    }

    fun getOtherDay(date: Date?): Calendar {
        sCalendar.time = date
        sCalendar.set(Calendar.MILLISECOND, 0)
        sCalendar.set(Calendar.SECOND, 0)
        sCalendar.set(Calendar.MINUTE, 0)
        sCalendar.set(Calendar.HOUR_OF_DAY, 0)

        return sCalendar
    }

    fun daysBetween(startDate: Date?, endDate: Date?): Int {
        val calendarStart = Calendar.getInstance(TIMEZONE_UTC)
        calendarStart.time = startDate

        val calendarEnd = Calendar.getInstance(TIMEZONE_UTC)
        calendarEnd.time = endDate

        var days = 0

        // Steps the start forward one day at a time until it reaches the end's UTC calendar day,
        // so times of day are ignored. Example: 30 Dec 23:00 to 1 Jan 01:00 gives 2. An end on or
        // before the start's day gives 0.
        while ((calendarStart[Calendar.YEAR] == calendarEnd[Calendar.YEAR]
                && calendarStart[Calendar.DAY_OF_YEAR] < calendarEnd[Calendar.DAY_OF_YEAR])
                || calendarStart[Calendar.YEAR] < calendarEnd[Calendar.YEAR]) {
            calendarStart.add(Calendar.DATE, 1)
            days++
        }

        return days
    }

    fun daysBetweenWithNormalizes(first: Date?, second: Date?): Int {
        val calendarStart = Calendar.getInstance(TIMEZONE_UTC)
        calendarStart.time = first
        calendarStart[Calendar.MILLISECOND] = 0
        calendarStart[Calendar.SECOND] = 0
        calendarStart[Calendar.MINUTE] = 0
        calendarStart[Calendar.HOUR_OF_DAY] = 0

        val calendarEnd = Calendar.getInstance(TIMEZONE_UTC)
        calendarEnd.time = second
        calendarEnd[Calendar.MILLISECOND] = 0
        calendarEnd[Calendar.SECOND] = 0
        calendarEnd[Calendar.MINUTE] = 0
        calendarEnd[Calendar.HOUR_OF_DAY] = 0

        val endTime = calendarEnd.time

        var days = 0

        // With both dates at midnight UTC, the count plus one includes both ends: the same day
        // gives 1, and 1 Jan to 3 Jan gives 3. A first date after the second also gives 1.
        while (calendarStart.time.before(endTime)) {
            calendarStart.add(Calendar.DATE, 1)
            days++
        }

        return days + 1
    }

    fun dateToHHmm(date: Date?, referenceDate: Date?): String {
        val daysBetween = daysBetween(referenceDate, date)
        var hhmm = formatHHmm.format(date)

        // When date falls on a later UTC day than referenceDate, the day count is appended, as in
        // "14:30 (+1)".
        if (daysBetween > 0) {
            hhmm += " (+" + daysBetween + ")"
        }

        return hhmm
    }
}
