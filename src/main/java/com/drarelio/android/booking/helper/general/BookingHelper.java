/*
 * Static helpers for booking screens. They build segment and leg titles, check the time left
 * before departure, split and join phone prefixes, build a logon request, detect international
 * bookings and read a currency code. The time checks all go through
 * getTimeZoneAdjustedDateForStation, which subtracts the departure station's zone offset from the
 * stored date, and compare the result with the current instant. When a station is missing, the
 * time checks return false, while the adjustment itself falls back to Asia/Singapore.
 */
package com.drarelio.android.booking.helper.general;

import android.text.TextUtils;

import com.drarelio.android.Constants;
import com.drarelio.android.HKApplication;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.models.Environment;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.utils.HelpKtxKt;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.session.LogonRequestData;

import logging.AppLogger;
import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BookingHelper {

    public static String getSegmentDateTitle(Segment segment) {
        String legText = "";

        String departureCode = segment.DepartureStation;
        String arrivalCode = segment.ArrivalStation;

        Date dateSTD = segment.STD;
        Date dateSTA = segment.STA;

        // Produces "DEP <date> - ARR <time range>", with date and time formats coming from
        // CalendarDateUtils.
        legText =
                departureCode + " " + CalendarDateUtils.formatDate(dateSTD) + " - " +
                        arrivalCode + " " + CalendarDateUtils.formatTimeRange(dateSTD, dateSTA)
        ;
        return legText;
    }

    public static String getLegDateTitle(Leg leg) {
        String legText = "";

        String departureCode = leg.getDepartureStation();
        // The arrival code comes from the HelpKtxKt extension rather than a getter on Leg.
        String arrivalCode = HelpKtxKt.getArrivalStation(leg);

        Date dateSTD = leg.getSTD();
        Date dateSTA = leg.getSTA();

        legText =
                departureCode + " " + CalendarDateUtils.formatDate(dateSTD) + " - " +
                        arrivalCode + " " + CalendarDateUtils.formatTimeRange(dateSTD, dateSTA)
        ;
        return legText;
    }

    public static String getLegDateTitleWithoutStation(Leg leg) {
        String legText = "";

        Date dateSTD = leg.getSTD();
        Date dateSTA = leg.getSTA();

        // Same layout as getLegDateTitle without the station codes: "<date> - <time range>".
        legText =
                CalendarDateUtils.formatDate(dateSTD) + " - " + CalendarDateUtils.formatTimeRange(dateSTD, dateSTA)
        ;
        return legText;
    }

    public static String getLabelTextFromAmount(int amount, String origin) {
        String ret = "";

        // For example, (3, "Bag") gives "3 x Bag", while an amount of 1, 0 or a negative amount
        // returns origin unchanged.
        if (amount > 1) {
            ret = amount + " x " + origin;
        } else {
            ret = origin;
        }

        return ret;
    }

    // region ########## Time Zone Helper ##########

    public static boolean isJourneyLeftAlready(Journey journey) {
        // Returns true while the adjusted departure is still more than 0 seconds away, and false
        // once it has passed or the station is unknown.
        return isJourneyAllowedByTime(journey, 0);
    }

    /**
     * The threshold is in seconds and must be strictly exceeded. With a threshold of 3600, 3601
     * seconds left gives true and 3600 gives false.
     */
    public static boolean isJourneyAllowedByTime(Journey journey, int threshold) {
        if (journey == null || journey.Segments == null) {
            return false;
        }
        Station station = StationDAO.getStation(journey.getDepartureStationCode());
        // The -1 is never compared on its own, because the return also requires a non-null
        // station.
        final long diffSecond = station == null ? -1 : getTimeLeftToDateInSecond(journey.getJourneySTD(), station);
        return station != null && diffSecond > threshold;
    }


    public static boolean isSegmentAllowedByTime(Segment segment, int threshold) {
        if (segment == null) {
            return false;
        }

        Date std = segment.STD;
        Station station = StationDAO.getStation(segment.DepartureStation);

        // Same rule as isJourneyAllowedByTime, applied to a single segment's STD and departure
        // station.
        final long diffSecond = station == null ? -1 : getTimeLeftToDateInSecond(std, station);
        return station != null && diffSecond > threshold;
    }

    public static long getTimeLeftToDateInSecond(Date destinationDate, Station station) {
        Date now = Calendar.getInstance(Constants.TIMEZONE_UTC).getTime();
        long diff = BookingHelper.getTimeZoneAdjustedDateForStation(destinationDate, station).getTime() - now.getTime();
        // Integer division truncates toward zero, so 1999 ms becomes 1 second and -1500 ms becomes
        // -1.
        return diff / 1000;
    }

    public static List<Date> getJourneyDepartureDates(Booking booking) {
        List<Date> dates = new ArrayList<>();

        List<Journey> journeys = booking.getJourneys();

        // Expects at least one journey. The outbound date is always index 0, and the return date
        // is added only when there are exactly two journeys.
        Journey outboundJourney = journeys.get(0);
        Station outboundStation = StationDAO.getStation(outboundJourney.Segments[0].DepartureStation);
        dates.add(getTimeZoneAdjustedDateForStation(outboundJourney.Segments[0].STD, outboundStation));

        // There is return flight
        if (journeys.size() == 2) {
            Journey returnJourney = journeys.get(1);
            Station returnStation = StationDAO.getStation(returnJourney.Segments[0].DepartureStation);
            dates.add(getTimeZoneAdjustedDateForStation(returnJourney.Segments[0].STD, returnStation));
        }

        return dates;
    }

    /**
     * Treats the stored date's wall-clock value as local time at the station and converts it to a
     * real instant. With an offset of +8 h (28,800,000 ms), a value reading 10:00 UTC becomes
     * 02:00 UTC.
     */
    public static Date getTimeZoneAdjustedDateForStation(Date date, Station station) {
        TimeZone timezone = null;

        if (station != null && station.timeZoneId != null) {
            // TimeZone.getTimeZone returns GMT for an unrecognised ID, which makes the offset 0.
            timezone = TimeZone.getTimeZone(station.timeZoneId);
        } else {
            // apply default timezone
            timezone = TimeZone.getTimeZone("Asia/Singapore");
        }
        // getOffset(long) includes daylight saving time in effect at that instant.
        int offset = timezone.getOffset(date.getTime());
        return new Date(date.getTime() - offset);
    }
    // endregion

    public static String[] splitPrefixAndPhoneToArray(String phone) {
        // check if incoming phone is null
        if (phone == null) {
            // A null phone gives two empty strings.
            return new String[]{"", ""};
        }

        // split phone by whitespace into array
        String[] array = phone.split("\\s+", 2);
        String[] result = new String[2];

        // check if there is any phone number exists
        // allocate values to the result
        if (array != null) {
            switch (array.length) {
                case 1:
                    result[1] = array[0];
                    break;
                case 2:
                    result[0] = array[0];
                    result[1] = array[1];
                    break;
            }
        }
        return result;
    }

    public static String joinPrefixAndPhone(String prefix, String num) {
        String fullnumber = num;
        if (!TextUtils.isEmpty(prefix)) {
            // Every non-digit is stripped, so "+12" becomes "12" and the result is "12 " + num. A
            // null or empty prefix returns num unchanged.
            String cleanPrefix = prefix.replaceAll("[^\\d]", "");
            fullnumber = cleanPrefix + " " + num;
        }
        return fullnumber;
    }

    // region ########## Logon Request Data ##########
    public static LogonRequestData buildLogonRequestData() {
        // Only the TEST environment gets fixed agent credentials and the "EXT" domain; other
        // environments get an empty request.
        LogonRequestData logonRequestData = new LogonRequestData();
        // integration test account
        if (HKApplication.ENV == Environment.TEST) {
            logonRequestData.setAgentName("TEST_AGENT_NAME");
            logonRequestData.setPassword("TEST_AGENT_PASSWORD");
            logonRequestData.setDomainCode("EXT");
        }
        return logonRequestData;
    }
    // endregion ---------- Logon Request Data ----------

    /**
     * @param booking
     * @return true if the booking departure and return stations are in different countries
     */
    public static boolean isInternational(Booking booking) {
        // Compares the country codes of the booking's departure and return stations.
        return !StationDAO.getCountryCode(booking.getBookingDepartureStation()).equals(StationDAO.getCountryCode(booking.getBookingReturnStation()));
    }

    public static String getCurrencyCode(Journey journey) {
        // Reads the currency of the first service charge of the first pax fare of the first fare
        // on the first segment. Any missing or null link along the way is caught and logged, and
        // "" is returned.
        try {
            return journey.Segments[0].Fares[0].PaxFares[0].ServiceCharges.get(0).CurrencyCode;
        } catch (Exception e) {
            AppLogger.log(e);
        }
        return "";
    }

}
