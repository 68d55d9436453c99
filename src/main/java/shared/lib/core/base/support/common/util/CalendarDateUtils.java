package shared.lib.core.base.support.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats and day offsets of the older screens. Day offsets from today run on UTC midnights,
 * the days that the flight dates and the low-fare pager count in, while an arrival's "+n" counts
 * the days of the zone that its times are shown in; the display formats follow the locale that
 * {@link #updateLocale(Locale)} sets (the default one until then).
 */
public final class CalendarDateUtils {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Short week day names, Sunday first, for the calendar's title row. */
    public static String[] weekNames;

    private static SimpleDateFormat sDate;
    private static SimpleDateFormat sStd;
    private static SimpleDateFormat sTime;
    private static SimpleDateFormat sDisplay;
    private static SimpleDateFormat sDisplayDate;
    private static SimpleDateFormat sDateTime;
    private static SimpleDateFormat sMonthTitle;

    static {
        updateLocale(Locale.getDefault());
    }

    private CalendarDateUtils() {
    }

    public static void init() {
        if (sDisplay == null) {
            updateLocale(Locale.getDefault());
        }
    }

    public static synchronized void updateLocale(Locale locale) {
        sDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sStd = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sTime = new SimpleDateFormat("HH:mm", Locale.US);
        sDisplay = new SimpleDateFormat("dd MMM yyyy", locale);
        sDisplayDate = new SimpleDateFormat("EEE dd MMM", locale);
        sDateTime = new SimpleDateFormat("dd MMM yyyy HH:mm", locale);
        sMonthTitle = new SimpleDateFormat("MMMM yyyy", locale);
        String[] names = new java.text.DateFormatSymbols(locale).getShortWeekdays();
        weekNames = new String[7];
        System.arraycopy(names, Calendar.SUNDAY, weekNames, 0, 7);
    }

    /** yyyy-MM-dd: request parameters and segment keys. */
    public static synchronized String formatDate(Date date) {
        return sDate.format(date);
    }

    /** yyyyMMdd: the date part of a flight reference. */
    public static synchronized String formatStd(Date date) {
        return sStd.format(date);
    }

    /** dd MMM yyyy in the app's locale. */
    public static synchronized String format(Date date) {
        return sDisplay.format(date);
    }

    public static synchronized String formatDateTime(Date date) {
        return sDateTime.format(date);
    }

    public static synchronized String formatDisplayDate(Date date) {
        return sDisplayDate.format(date);
    }

    public static synchronized String formatMonthTitle(Date date) {
        return sMonthTitle.format(date);
    }

    public static synchronized String formatTime(Date date) {
        return date == null ? "" : sTime.format(date);
    }

    public static String formatDepartureTime(Date departure) {
        return formatTime(departure);
    }

    /** HH:mm, with "+n" when the arrival falls n calendar days after the departure. */
    public static String formatArrivalTime(Date arrival, Date departure) {
        String time = formatTime(arrival);
        long days = shownDayNumber(arrival) - shownDayNumber(departure);
        return days > 0 ? time + " +" + days : time;
    }

    public static String formatTimeRange(Date from, Date to) {
        return formatTime(from) + " - " + formatTime(to);
    }

    public static String formatAge(int age) {
        return String.valueOf(age);
    }

    /** The booking date as its day alone. */
    public static synchronized Date parseDate(Date date) {
        try {
            return sDate.parse(sDate.format(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Moves an instant so that read in this zone it shows its UTC wall time. */
    public static Date convertDate(Date date) {
        int offset = TimeZone.getDefault().getOffset(date.getTime());
        return new Date(date.getTime() - offset);
    }

    public static Calendar getTodayCalendar() {
        Calendar calendar = Calendar.getInstance(UTC);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Date getToday() {
        return getTodayCalendar().getTime();
    }

    /** The day of a pager position: position {@code padding} is today. */
    public static Date getDateForPosition(int position, int padding) {
        Calendar calendar = getTodayCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, position - padding);
        return calendar.getTime();
    }

    public static Date getDateAtOffset(int position, int padding) {
        return getDateForPosition(position, padding);
    }

    /** Whole days from today to the date, negative for past days. */
    public static int getDaysFromToday(Date date) {
        return (int) (dayNumber(date) - dayNumber(getToday()));
    }

    public static int getOffsetFromToday(Date date) {
        return getDaysFromToday(date);
    }

    private static long dayNumber(Date date) {
        return Math.floorDiv(date.getTime(), DAY_MILLIS);
    }

    /** The day number in the zone that {@link #formatTime(Date)} shows times in. */
    private static synchronized long shownDayNumber(Date date) {
        long time = date.getTime();
        return Math.floorDiv(time + sTime.getTimeZone().getOffset(time), DAY_MILLIS);
    }
}
