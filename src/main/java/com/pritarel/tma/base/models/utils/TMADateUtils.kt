/*
 * Parses server timestamp strings with SimpleDateFormat patterns, compares them with the current
 * time and turns millisecond differences into day, hour or minute counts or display text. The
 * companion object holds pattern constants, formatter instances built once, and factory functions
 * that build a new formatter on every call; the methods here parse through those factories, mostly
 * formatLongDate() for zone-less strings and formatLongDateTimeZone() for strings carrying an
 * offset. Several duration helpers go through calculateDuration, which shifts two instants by zone
 * offsets, and then convert the returned Date's millis with TimeUnit, which truncates toward zero.
 */
package com.pritarel.tma.base.models.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class TMADateUtils {
    companion object {
        /**
         * The trailing Z parses a numeric offset such as +0200, so strings in this pattern fix
         * their own instant; SERVER_DATE_FORMAT has no zone part and is read in whatever zone its
         * formatter holds.
         */
        val SERVER_DATE_FORMAT_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ssZ"
        val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        val DATE_HOUR_MINUTES = "HH:mm"
        val DATE_FULL = "yyyy-MM-dd"

        /**
         * Built once, with the locale and default zone of that moment; the methods below use the
         * same-named factory functions instead.
         */
        var formatLongDate = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.getDefault())
        var formatLongDateInUTC = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.getDefault()).also {
            it.timeZone = TimeZone.getTimeZone("UTC")
        }
        var formatLongDateTimeZone = SimpleDateFormat(SERVER_DATE_FORMAT_TIMEZONE, Locale.getDefault())
        var formatCalendarDate = SimpleDateFormat("EE dd MMM", Locale.getDefault())
        var formatDisplayBirthday = SimpleDateFormat("EE dd MMM", Locale.getDefault())
        var formatBookingCard = SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault())
        var longDateFormat = SimpleDateFormat("EE, MMM dd, yyyy", Locale.getDefault())
        var formatServerBirthday = SimpleDateFormat(DATE_FULL, Locale.getDefault())
        var formatServerDepartureDate = SimpleDateFormat(DATE_FULL, Locale.getDefault())

        /**
         * A fresh instance per call lets callers such as formatTime set timeZone on it without
         * affecting any other caller.
         */
        fun formatLongDate(): SimpleDateFormat {
            return SimpleDateFormat(SERVER_DATE_FORMAT,
                Locale.getDefault())
        }

        fun formatLongDateInUTC(): SimpleDateFormat {
            return SimpleDateFormat(SERVER_DATE_FORMAT,
                Locale.getDefault()).also { it.timeZone = TimeZone.getTimeZone("UTC") }
        }

        fun formatLongDateTimeZone(): SimpleDateFormat {
            return SimpleDateFormat(SERVER_DATE_FORMAT_TIMEZONE,
                Locale.getDefault())
        }

        fun formatCalendarDate(): SimpleDateFormat {
            return SimpleDateFormat("EE dd MMM", Locale.getDefault())
        }

        fun formatDisplayBirthday(): SimpleDateFormat {
            return SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        }

        fun formatBookingCard(): SimpleDateFormat {
            return SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())
        }

        fun formatCreditCard(): SimpleDateFormat {
            return SimpleDateFormat("MMM yyyy", Locale.getDefault())
        }

        fun formatServerBirthday(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        }

        fun formatServerDepartureDate(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        }

        /**
         * Calculates difference between two dates, if one date has TimeZone and another has not, it's used TimeZone of first date.
         * If both dates has TimeZone only displacement to 'turn back' is calculated + device TimeZone displacement. This only works
         * if second date is after first one and also didn't check if DST is valid in second date. Don't use it, if you are not sure.
         */
        fun calculateDuration(
            timeZoneDeparture: TimeZone,
            timeZoneArrival: TimeZone,
            timeDeparture: Date,
            timeArrival: Date
        ): Date {
            val fromCalendar = GregorianCalendar(timeZoneDeparture)
            val toCalendar = GregorianCalendar(timeZoneArrival)
            fromCalendar.time = timeDeparture
            toCalendar.time = timeArrival
            val fromMilis =
                if (timeZoneDeparture.inDaylightTime(Date())) timeZoneDeparture.dstSavings else 0
            val toMilis =
                if (timeZoneArrival.inDaylightTime(Date())) timeZoneArrival.dstSavings else 0

            // The returned Date holds a length of time in millis, not an instant: (arrival -
            // departure) + (departure raw offset + its DST) - (arrival raw offset + its DST), with
            // DST judged at the current moment. Example: departure zone UTC+1, arrival zone UTC+3,
            // neither in DST, arrival 5h after departure: 5h + 1h - 3h = 3h.
            return Date(toCalendar.timeInMillis + timeZoneDeparture.rawOffset + fromMilis - (fromCalendar.timeInMillis + timeZoneArrival.rawOffset + toMilis))
        }

        /**
         * Calculates difference between two dates from NOW, if first date has TimeZone and second has not, it's used TimeZone of first date.
         * If both dates has TimeZone only displacement to 'turn back' is calculated + device TimeZone displacement. This only works
         * if second date is after first one and also didn't check if DST is valid in second date. Don't use it, if you are not sure.
         */
        fun calculateDurationFromNow(
            timeZone: TimeZone,
            time: String
        ): Date {
            // Only c.timeInMillis is used, which is the current instant whatever zone the calendar
            // has.
            val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val fromMilis =
                if (timeZone.inDaylightTime(Date())) timeZone.dstSavings else 0
            // Integer division to whole minutes; a zone at UTC+2 without DST gives -(7200000) /
            // 1000 / 60 = -120.
            val minutes =
                -(timeZone.rawOffset + fromMilis) / 1000 / 60 //* -1 because we need to subtract this offset
            // The string is read as UTC wall-clock time and then moved back by the zone offset, so
            // "10:00" for a UTC+2 zone becomes 08:00 UTC, the instant of 10:00 in that zone; the
            // result is that instant minus now.
            val droppTime = formatLongDateInUTC().parse(time)
            val droppTimeCalendar = Calendar.getInstance()
            droppTimeCalendar.time = droppTime
            droppTimeCalendar.add(Calendar.MINUTE, minutes)
            val toMilis = droppTimeCalendar.timeInMillis

            return Date(toMilis - c.timeInMillis)
        }

        /**
         * Counts whole years from last to now: the calendar-year difference, less one when last's
         * month and day fall later in the year than today's, so 30 calendar years apart but not
         * yet at the month and day gives 29.
         */
        fun getDiffYears(last: Date): Int {
            val now = Calendar.getInstance()
            val old = Calendar.getInstance()
            old.time = last
            var years = now.get(Calendar.YEAR) - old.get(Calendar.YEAR)
            if (old.get(Calendar.MONTH) > now.get(Calendar.MONTH) ||
                (old.get(Calendar.MONTH) == now.get(Calendar.MONTH) && old.get(Calendar.DATE) > now.get(
                    Calendar.DATE
                ))
            ) {
                years--
            }
            return years
        }

        @JvmStatic
        fun getDaysDifferenceFromNow(timeZoneDeparture: TimeZone, time: String, format: SimpleDateFormat): Long {
            val from = TimeZone.getDefault()
            val dateArrival = format.parse(time)
            // The parsed time is passed as departure and now as arrival, so the count is positive
            // when time lies in the past; 36h becomes 1 day after truncation.
            val duration = calculateDuration(timeZoneDeparture, from, dateArrival, Date())
            return TimeUnit.MILLISECONDS.toDays(duration.time)
        }

        @JvmStatic
        fun getHoursDifferenceFromNow(timeZoneDeparture: TimeZone, time: String): Long {
            val from = TimeZone.getDefault()
            // The string is read in the device default zone before the offsets of
            // timeZoneDeparture and the default zone are applied.
            val dateArrival = formatLongDate().parse(time)
            val duration = calculateDuration(timeZoneDeparture, from, dateArrival, Date())
            return TimeUnit.MILLISECONDS.toHours(duration.time)
        }

        @JvmStatic
        fun getMinutesDifferenceFromNow(timeZoneDeparture: TimeZone, time: String): Long {
            val from = TimeZone.getDefault()
            val dateArrival = formatLongDate().parse(time)
            val duration = calculateDuration(timeZoneDeparture, from, dateArrival, Date())
            return TimeUnit.MILLISECONDS.toMinutes(duration.time)
        }

        @JvmStatic
        fun getHoursAndMinutesDifferenceFromNow(inPrefix: String, timeZoneDeparture: TimeZone, time: String): String {
            val from = TimeZone.getDefault()
            val now = Date()
            val dateArrival = formatLongDate().parse(time)
            // Argument order is reversed from the other FromNow helpers: now to the parsed time,
            // so a future time gives a positive duration.
            val duration = calculateDuration(from, timeZoneDeparture, now, dateArrival)
            val hours = Math.abs(TimeUnit.MILLISECONDS.toHours(duration.time))
            val minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(duration.time) % 60)
            Math.abs(TimeUnit.MILLISECONDS.toDays(hours))
            // Only more than 24 whole hours switches to a formatted date; with prefix "in", 90
            // minutes gives "in 1h 30m" and exactly 24h still gives relative text.
            return when (hours > 24) {
                // A two-argument call resolves to the formatTime overload declared without a
                // default timezone, since Kotlin prefers the candidate that needs no defaults.
                true -> formatTime(time, formatBookingCard().toPattern())
                false -> "$inPrefix ${hours}h ${minutes}m"
            }
        }

        /**
         * The instant comes from the offset inside the string; the result is positive for a future
         * time.
         */
        fun getMinuteDifferencToNowWithTimezone(timeZoneDeparture: TimeZone, time: String): Long {
            val dateArrival = formatLongDateTimeZone().parse(time)
            val duration = if (dateArrival != null) dateArrival.time - Date().time else 0L
            return TimeUnit.MILLISECONDS.toMinutes(duration)
        }

        fun getMinuteDifferenceFromNowWithTimezone(time: String): Long {
            val date = formatLongDateTimeZone().parse(time)
            // Sign is the opposite of getMinuteDifferencToNowWithTimezone: positive when the time
            // has passed.
            return TimeUnit.MILLISECONDS.toMinutes(Date().time - (date?.time ?: 0L))
        }

        fun calculateDifferenceFromNowIntHoursAndMinutes(time: String): String {
            val dateArrival = formatLongDateTimeZone().parse(time)
            val diffInMillisec = if (dateArrival != null) dateArrival.time - Date().time else 0L
            val days = TimeUnit.MILLISECONDS.toDays(diffInMillisec)
            // Days, then hours, then minutes are peeled off as remainders.
            val diffInMillisecMinusDays = diffInMillisec - TimeUnit.DAYS.toMillis(days)
            val hours = TimeUnit.MILLISECONDS.toHours(diffInMillisecMinusDays)
            val diffInMillisecMinusHours = diffInMillisecMinusDays - TimeUnit.HOURS.toMillis(hours)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diffInMillisecMinusHours)


            // Hours round up when the leftover minutes exceed 30, and minutes are shown only below
            // one hour: 1d 5h 40m gives "1d 6h", 2h 20m gives "2h", 45m gives "45m".
            return if (days > 0) "${days}d ${if (minutes > 30) hours + 1 else hours}h" else if (hours > 0) "${if (minutes > 30) hours + 1 else hours}h" else "${minutes}m"
        }

        fun isBeforeNow(
            time: String,
            timezone: TimeZone
        ): Boolean {
            // The zone-less string is read as wall-clock time in the given timezone; a null parse
            // result gives false.
            val df = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.getDefault())
            df.timeZone = timezone
            val dateArrival = df.parse(time)
            return dateArrival?.before(Date()) ?: false
        }

        fun isAfterNow(timeZoneDeparture: TimeZone, time: String): Boolean {
            // An empty string returns false before parsing; any other string that does not match
            // the pattern makes parse throw ParseException.
            if (time.isEmpty()) return false
            val departureCal = GregorianCalendar(timeZoneDeparture)
            departureCal.time = formatLongDate().parse(time)
            val currentCal = GregorianCalendar(TimeZone.getDefault())
            currentCal.time = Date()
            // Calendar.after compares instants, so the zones given to the two calendars do not
            // change the outcome; the string itself is read in the device default zone by
            // formatLongDate().
            return departureCal.after(currentCal)
        }

        fun isAfterNowWithTimeZone(time: String): Boolean {
            val dateArrival = formatLongDateTimeZone().parse(time)
            return dateArrival?.after(Date()) ?: false
        }

        fun isBeforeNowWithTimeZone(time: String): Boolean {
            val dateArrival = formatLongDateTimeZone().parse(time)
            return dateArrival?.before(Date()) ?: false
        }

        fun isBefore(timeZoneDeparture: TimeZone, time: String): Boolean {
            if (time.isEmpty()) return false
            val departureCal = GregorianCalendar(timeZoneDeparture)
            // A null parse result falls back to the current time.
            departureCal.time = formatLongDate().parse(time) ?: Date()
            val currentCal = GregorianCalendar(TimeZone.getDefault())
            currentCal.time = Date()
            return departureCal.before(currentCal)
        }

        fun getDaysDifferenceToNowWithFormat(format: SimpleDateFormat, time: String): Long {
            val dateArrival = format.parse(time)
            val duration = if (dateArrival != null) dateArrival.time - Date().time else 0L
            // Positive for a future date; truncation toward zero turns both +36h and -36h into one
            // day in magnitude.
            return TimeUnit.MILLISECONDS.toDays(duration)
        }

        /**
         * Takes epoch millis directly; same sign and truncation as the overload taking a format.
         */
        fun getDaysDifferenceToNowWithoutFormat(time: Long): Long {
            val duration = time - Date().time
            return TimeUnit.MILLISECONDS.toDays(duration)
        }

        @JvmStatic
        fun getDisplayedDuration(
            timeZoneDeparture: TimeZone?,
            timeZoneArrival: TimeZone?,
            departure: String?,
            arrival: String?,
            formatDay: String,
            formatHour: String,
            formatMinutes: String
        ): String {
            // Both zones must be non-null and both strings non-blank; otherwise the empty string
            // is returned.
            if (timeZoneArrival != null
                && timeZoneDeparture != null
                && !departure.isNullOrBlank()
                && !arrival.isNullOrBlank()
            ) {
                val start = formatLongDate().parse(departure)
                val end = formatLongDate().parse(arrival)
                val duration = calculateDuration(timeZoneDeparture, timeZoneArrival, start, end)
                val days = TimeUnit.MILLISECONDS.toDays(duration.time)
                val hours = TimeUnit.MILLISECONDS.toHours(duration.time)
                val hoursInMillis = TimeUnit.HOURS.toMillis(hours)
                // Total minutes minus the whole hours in minutes, leaving the remainder below 60.
                val minutes = TimeUnit.MILLISECONDS.toMinutes(duration.time) - hoursInMillis / 1000 / 60
                var minutesStr = "$minutes"
                // Pads to two digits, so 5 becomes "05".
                if (minutesStr.length == 1) minutesStr = "0$minutesStr"
                // For 26h 5m with suffixes "d", "h", "m": days 1, hours 26, minutes "05", giving
                // "1d 2h 05m"; under one hour the text is "05 m", with a space before the suffix.
                return if (days > 0) "$days$formatDay ${hours - (days * 24)}$formatHour $minutesStr$formatMinutes"
                else if (hours > 0)"${hours}$formatHour $minutesStr$formatMinutes"
                else "$minutesStr $formatMinutes"
            } else {
                return ""
            }
        }

        @JvmStatic
        fun formatTime(timeInMillis: Long?, format: String): String {
            // A null value or blank pattern gives the empty string; the output uses the device
            // default zone.
            if (timeInMillis == null || format.isBlank()) return ""
            val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
            return simpleDateFormat.format(Date(timeInMillis))
        }

        fun formatTimeWithTimezone(time: String?, format: String): String {
            if (time.isNullOrBlank() || format.isBlank()) return ""
            val formatter = SimpleDateFormat(format, Locale.getDefault())
            val timeParsed = formatLongDateTimeZone().parse(time)
            // A null parse result formats the current time instead.
            return formatter.format(timeParsed ?: Date())
        }

        @JvmStatic
        fun formatTime(time: String?, format: String, timezone:TimeZone = TimeZone.getDefault()): String {
            if (time.isNullOrBlank() || format.isBlank()) return ""
            val formatter = SimpleDateFormat(format, Locale.getDefault())
            val parser = formatLongDate()
            // The string is parsed as wall-clock time in timezone, while formatter keeps the
            // device default zone, so the output is converted to device time.
            parser.timeZone = timezone
            val timeParsed = parser.parse(time)
            return formatter.format(timeParsed)
        }

        @JvmStatic
        fun formatTime(time: String?, format: String): String {
            if (time.isNullOrBlank() || format.isBlank()) return ""
            return SimpleDateFormat(format, Locale.getDefault())
                .format(formatLongDate().parse(time))
        }

        @JvmStatic
        fun formatTime(time: String?, oldFormat: String, newFormat: String, timezone: TimeZone = TimeZone.getDefault()): String {
            if (time.isNullOrBlank() || newFormat.isBlank()) return ""
            val oldFormatter = SimpleDateFormat(oldFormat, Locale.getDefault())
            val newFormatter = SimpleDateFormat(newFormat, Locale.getDefault())
            oldFormatter.timeZone = timezone
            return newFormatter.format(oldFormatter.parse(time))
        }

        fun parseTime(time: String?, format: String, timezone: TimeZone? = null): Date {
            // Blank input returns the current time instead of parsing.
            if (time.isNullOrBlank() || format.isBlank()) return Date()
            val formatter = SimpleDateFormat(format, Locale.getDefault())
            timezone?.let {
                formatter.timeZone = it
            }
            // SimpleDateFormat.parse(String) throws ParseException when the string does not match
            // format.
            return formatter.parse(time)!!
        }

        fun getTimeMinutesBefore(
            minutes: Long,
            time: String?,
            oldFormat: String,
            newFormat: String,
            timezone: TimeZone = TimeZone.getDefault()
        ): String {
            var newTime = ""
            if (!time.isNullOrBlank() && newFormat.isNotBlank()) {
                val oldFormat = SimpleDateFormat(oldFormat, Locale.getDefault())
                val dateFromOldFormat = SimpleDateFormat(newFormat, Locale.getDefault())
                oldFormat.timeZone = timezone
                val date = oldFormat.parse(time)
                val duration = TimeUnit.MINUTES.toMillis(minutes)
                // Subtracts the minutes from the parsed instant before formatting: 30 minutes
                // before 10:00 gives 09:30, in the device default zone; blank input returns "".
                newTime = date?.let { dateFromOldFormat.format(Date(it.time - duration)) } ?: ""
            }
            return newTime
        }

        /**
         * Minute-precision pattern with Locale.US; both the calendar and the timeZone are set to
         * UTC, so parsing and formatting happen in UTC regardless of device settings.
         */
        fun sitecoreDateFormatter(): SimpleDateFormat {
            val formatter =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
            formatter.calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            return formatter
        }
    }
}
