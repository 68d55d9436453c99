/*
 * Formats and parses dates through shared static SimpleDateFormat fields, and works out flight
 * durations and time left until departure from booking segments, journeys and legs. The formatter
 * fields stay null until updateCustom(Locale) builds them, so it must run before any dateTo...
 * method or stringToDateyyMMdd, and again whenever the locale changes. Each rebuilt formatter is
 * pinned to AppTimeZones.DEFAULT. The duration and countdown methods look up stations through
 * StationDAO, shift each raw time with BookingHelper for that station, and then subtract epoch
 * milliseconds.
 */
package com.drarelio.android.helper;

import com.drarelio.android.Constants;
import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.models.json.Station;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.Segment;

import shared.mobile.core.common.util.time.zone.AppTimeZones;
import vendor.shared.lib.booking.journey.JourneyInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeHelper {

    // yyyy-MM-dd'T'HH:mm:ss.SSS (Navitaire)
    private static final String PATTERN_NAVITAIRE = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    // EEE, dd/MM/yyyy
    private static final String PATTERN_EEEMMMddyyyy = "EEE, dd/MM/yyyy";

    // yyyy-MM-dd'T'HH:mm
    private static final String PATTERN_ISO8601 = "yyyy-MM-dd'T'HH:mm";

    // yyyy-MM-dd'T'HH:mm:ss'Z'
    private static final String PATTERN_DEEPAIR = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    // The formats below are created in updateCustom(Locale)
    // -> EEE, dd/MM/yyyy
    private static SimpleDateFormat sFormatEEEMMMddyyyy;
    // -> EEE, dd/MM/yyyy, HH:mm
    private static SimpleDateFormat sFormatEEEddMMMyyHHmm;
    // -> MM/yyyy
    private static SimpleDateFormat sFormatMMyyyy;

    // -> dd/MM/yyyy
    private static SimpleDateFormat sFormatMMddyyyy;
    // -> yyyy-MM-dd HH:mm
    private static SimpleDateFormat sFormatyyyyMMddHHmm;

    // -> yyyy-MM-dd'T'HH:mm
    private static SimpleDateFormat sFormatISO8601;
    // -> yyMMdd
    private static SimpleDateFormat sFormatyyMMdd;
    // -> yyyy-MM-dd'T'HH:mm:ss.SSS
    private static SimpleDateFormat sFormatNavitaire;
    // -> yyyy-MM-dd'T'HH:mm:ss'Z'
    private static SimpleDateFormat sFormatDeepair;

    /**
     * Shifts the given date from the default time zone to UTC.
     * return - calendar holding the UTC time
     */
    private static Calendar convertDateToUTC(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar.getInstance() uses the device default zone, so myTz is the local zone that the
        // following steps strip from the instant.
        TimeZone myTz = calendar.getTimeZone();
        TimeZone utcTz = TimeZone.getTimeZone("UTC");


        calendar.setTimeZone(myTz);

        // remove time zone adjusted milliseconds
        calendar.add(Calendar.MILLISECOND, -1 * (myTz.getRawOffset()));
        // remove time zone dst adjusted milliseconds
        if (myTz.inDaylightTime(calendar.getTime())) {
            // Runs only when the instant, already moved back by the raw offset, still falls in
            // daylight time; in a zone at +1h raw with 1h DST, the instant ends up two hours
            // earlier in total.
            calendar.add(Calendar.MILLISECOND, -1 * calendar.getTimeZone().getDSTSavings());
        }

        // add utc milliseconds
        calendar.add(Calendar.MILLISECOND, utcTz.getRawOffset());
        // UTC has a zero raw offset and no daylight time, so this step and the add just before it
        // leave the instant unchanged.
        if (utcTz.inDaylightTime(calendar.getTime()))
        {
            calendar.add(Calendar.MILLISECOND, utcTz.getDSTSavings());//consider DST here
        }

        // The calendar keeps the default zone; only its instant has moved. In a +8h zone with no
        // DST, an instant shown locally as 20:00 (12:00 UTC) becomes 04:00 UTC, whose local fields
        // then read 12:00, the original UTC wall time.
        return calendar;
    }

    /**
     * Returns the time from now until the segment's scheduled departure, expressed in the given
     * unit; the result is negative once the departure has passed.
     */
    public static long dateDifference(Segment departureSegment, TimeUnit timeUnit) {

        // The zone passed to getInstance does not affect getTime(), so this is simply the current
        // instant.
        Date now_utc = Calendar.getInstance(Constants.TIMEZONE_UTC).getTime();

        // The raw STD is shifted by BookingHelper according to the departure station that
        // StationDAO returns for the segment's station code.
        Date departureDateTime = BookingHelper.getTimeZoneAdjustedDateForStation(departureSegment.STD,StationDAO.getStation(departureSegment.DepartureStation));

        // to milliseconds
        long dateDiff = departureDateTime.getTime() - now_utc.getTime();
        // TimeUnit conversions truncate toward zero, so 90,000 ms becomes 1 minute and -90,000 ms
        // becomes -1. Units other than these four, such as MILLISECONDS, skip every case and
        // return raw milliseconds.
        switch (timeUnit) {
            case SECONDS:
                dateDiff = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
                break;
            case MINUTES:
                dateDiff = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
                break;
            case HOURS:
                dateDiff = TimeUnit.MILLISECONDS.toHours(dateDiff);
                break;
            case DAYS:
                dateDiff = TimeUnit.MILLISECONDS.toDays(dateDiff);
                break;
        }
        return dateDiff;
    }

    /**
     * The Z in the pattern is a quoted literal. The text is rendered in AppTimeZones.DEFAULT, and
     * the trailing Z is added whatever that zone's offset is.
     */
    public static String dateToDeepair(Date date){
        return sFormatDeepair.format(date);
    }

    /**
     * EEE, dd/MM/yyyy
     *
     * @param date the date
     * @return String
     */
    public static String dateToEEEMMMddyyyy(Date date) {
        return sFormatEEEMMMddyyyy.format(date);
    }

    /**
     * EEE, dd/MM/yyyy, HH:mm
     *
     * @param date the date
     * @return String
     */
    public static String dateToEEEddMMMyyyyHHmm(Date date) {
        return sFormatEEEddMMMyyHHmm.format(date);
    }

    public static String dateToISO8601(Date date){
        return sFormatISO8601.format(date);
    }

    /**
     * Despite the method name, the field's pattern puts the day first: two-digit day, two-digit
     * month, then a four-digit year.
     */
    public static String dateToMMddyyyy(Date date) {
        return sFormatMMddyyyy.format(date);
    }

    public static String dateToMMyyyy(Date date) {
        return sFormatMMyyyy.format(date);
    }

    public static String dateToNavitaire(Date date) {
        return sFormatNavitaire.format(date);
    }

    /**
     * Six digits in total: a two-digit year, then month, then day. stringToDateyyMMdd reads the
     * same shape back.
     */
    public static String dateToyyMMdd(Date date) {
        return sFormatyyMMdd.format(date);
    }

    public static String dateToyyyyMMddHHmm(Date date) {
        return sFormatyyyyMMddHHmm.format(date);
    }

    /**
     * Reports journey length as whole hours plus the leftover minutes. A difference of 9,000,000
     * ms gives hour 2, and 150 total minutes minus 120 gives minutes 30. Both values go into the
     * journey_info string resource as text.
     */
    public static String getFlightTimeString(Journey journey) {
        Station origin = StationDAO.getJourneyDepartureStation(journey);
        Station destination = StationDAO.getJourneyArrivalStation(journey);

        Date departureDate = JourneyInfo.getDepartureDate(journey);
        Date arrivalDate = JourneyInfo.getArrivalDate(journey);

        // Each end is adjusted for its own station's zone, so the subtraction below compares two
        // times on a common basis.
        departureDate = BookingHelper.getTimeZoneAdjustedDateForStation(departureDate,origin);
        arrivalDate = BookingHelper.getTimeZoneAdjustedDateForStation(arrivalDate,destination);

        long diff = arrivalDate.getTime() - departureDate.getTime();

        long hour = TimeUnit.MILLISECONDS.toHours(diff);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) - 60 * hour;

        return HKApplication.getAppContext().getString(R.string.journey_info_x_hours_x_minutes, String.valueOf(hour), String.valueOf(minutes));
    }

    /**
     * Subtracts the station zone's offset at the given instant from depCal, counted in whole
     * minutes. An offset of +5:30 is 19,800,000 ms, which becomes 330 minutes subtracted. A null
     * station or zone id leaves depCal unchanged. TimeZone.getTimeZone falls back to GMT for an
     * unknown id, which gives offset 0 and no shift.
     */
    public static void offsetToUTC(Calendar depCal, Station station, Date date) {
        if (station != null && station.timeZoneId != null) {
            int depTzOffset = TimeZone.getTimeZone(station.timeZoneId).getOffset(date.getTime());
            depCal.add(Calendar.MINUTE, -(int)Math.floor(depTzOffset/1000/60));
        }
    }

    /**
     * Parses in AppTimeZones.DEFAULT. Returns null instead of throwing when the text does not
     * match yyMMdd.
     */
    public static Date stringToDateyyMMdd(String date) {
        try {
            return sFormatyyMMdd.parse(date);
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * Rebuild the formatters whenever the locale changes; it sets day names (EEE) and digits.
     * Every formatter uses AppTimeZones.DEFAULT rather than the device zone.
     */
    public static void updateCustom(Locale locale){
        // The locale decides the day-name text produced by EEE and the digits used. The zone is
        // set separately on each formatter so that output does not follow the device zone.
        sFormatEEEMMMddyyyy = new SimpleDateFormat(PATTERN_EEEMMMddyyyy, locale);
        sFormatEEEMMMddyyyy.setTimeZone(AppTimeZones.DEFAULT);
        sFormatEEEddMMMyyHHmm = new SimpleDateFormat("EEE, dd/MM/yyyy, HH:mm", locale);
        sFormatEEEddMMMyyHHmm.setTimeZone(AppTimeZones.DEFAULT);
        sFormatMMyyyy = new SimpleDateFormat("MM/yyyy", locale);
        sFormatMMyyyy.setTimeZone(AppTimeZones.DEFAULT);
        sFormatMMddyyyy = new SimpleDateFormat("dd/MM/yyyy", locale);
        sFormatMMddyyyy.setTimeZone(AppTimeZones.DEFAULT);
        sFormatEEEddMMMyyHHmm = new SimpleDateFormat("EEE, dd/MM/yyyy, HH:mm", locale);
        sFormatEEEddMMMyyHHmm.setTimeZone(AppTimeZones.DEFAULT);
        sFormatyyyyMMddHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        sFormatyyyyMMddHHmm.setTimeZone(AppTimeZones.DEFAULT);
        sFormatISO8601 = new SimpleDateFormat(PATTERN_ISO8601, locale);
        sFormatISO8601.setTimeZone(AppTimeZones.DEFAULT);
        sFormatyyMMdd = new SimpleDateFormat("yyMMdd", locale);
        sFormatyyMMdd.setTimeZone(AppTimeZones.DEFAULT);
        sFormatNavitaire = new SimpleDateFormat(PATTERN_NAVITAIRE, locale);
        sFormatNavitaire.setTimeZone(AppTimeZones.DEFAULT);
        // The locale also applies to the machine-facing Navitaire and Deepair patterns built here.
        sFormatDeepair = new SimpleDateFormat(PATTERN_DEEPAIR, locale);
        sFormatDeepair.setTimeZone(AppTimeZones.DEFAULT);
    }

    /**
     * Does the same as the Journey overload but uses the leg's STD and STA and the select_flight
     * string resource. Returns an empty string when StationDAO finds no station for either end.
     */
    public static String getFlightTimeString(Leg departureSegment) {

        Station origin = StationDAO.getStation(departureSegment.getDepartureStation());
        Station destination = StationDAO.getStation(departureSegment.getArrivalStation());
        Date departureDate = departureSegment.getSTD();
        Date arrivalDate = departureSegment.getSTA();

        if (origin != null && destination != null) {

            departureDate = BookingHelper.getTimeZoneAdjustedDateForStation(departureDate, origin);
            arrivalDate = BookingHelper.getTimeZoneAdjustedDateForStation(arrivalDate, destination);

            long diff = arrivalDate.getTime() - departureDate.getTime();

            long hour = TimeUnit.MILLISECONDS.toHours(diff);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) - 60 * hour;

            return HKApplication.getAppContext().getString(R.string.select_flight_x_hours_x_minutes, String.valueOf(hour), String.valueOf(minutes));
        }
        return "";
    }
}
