/*
 * Static checks that decide whether mobile check-in can be offered and what state it is in.
 * Booking eligibility needs a "Confirmed" status and at most nine passengers. Journey eligibility
 * needs no segment with action code "HL" and station-pair rules that allow check-in. Time checks
 * shift the first segment's STD by the departure station's timezone through BookingHelper, then
 * compare the milliseconds left with the 48-hour open and 75-minute close limits. Passenger checks
 * read the PaxSegments of the first segment only, and the check-in card needs both the time window
 * and at least one passenger still to check in.
 */
package com.drarelio.android.booking.helper.checkin;

import com.drarelio.android.Constants;
import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.booking.models.CheckinStatus;
import com.drarelio.android.dao.CheckInRulesS3DAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.models.json.CheckInRulesS3;
import com.drarelio.android.models.json.Station;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSegment;
import com.pritarel.navitaire.booking.Segment;

import logging.AppLogger;
import shared.lib.core.base.support.common.util.CalendarDateUtils;
import vendor.shared.lib.booking.journey.JourneyInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CheckinHelper {

    // Check-in opens 48 hours before the scheduled departure date and time.
    public static final long CHECKIN_HOURS_OPEN = 48L * 60L * 60L * 1000L;

    // Check-in closes 75 minutes before the scheduled departure date and time.
    public static final long CHECKIN_HOURS_CLOSE = 75L * 60L * 1000L;   // 1.25 hours

    /**
     * The && short-circuits, so the station-pair rules are fetched only when no segment carries
     * "HL".
     */
    public static boolean isJourneyEligibleForMCI(Journey journey) {
        return isJourneyAllowedByActionStatusCode(journey) &&
                isJourneyAllowedByS3Rules(journey);
    }

    /**
     * The passenger count is checked only once the status is "Confirmed".
     */
    public static boolean isBookingEligibleForMCI(Booking booking) {
        return isBookingAllowedByStatus(booking) &&
                isBookingAllowedByMaxPassengers(booking);
    }

    /**
     * Every segment must report no passenger to check in; an empty Segments array yields true.
     */
    public static boolean areAllPaxCheckedIn(Journey journey) {
        for (Segment segment : journey.Segments) {
            if (segment.hasPaxToCheckIn()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first segment is examined; a null journey, an empty Segments array or a null first
     * segment all give false.
     */
    public static boolean hasPassengerToCheckIn(Journey journey, List<Passenger> bookingPassengers) {
        if (journey == null)
            return false;
        if (journey.Segments.length <= 0)
            return false;
        Segment segment = journey.Segments[0];
        if (segment == null)
            return false;
        if (!hasPaxToCheckIn(segment, bookingPassengers))
            return false;
        return true;
    }

    /**
     * Stops at the first segment whose code is exactly "HL"; the comparison is case-sensitive.
     */
    private static boolean isJourneyAllowedByActionStatusCode(Journey journey) {
        // If any of the following conditions exist:
        // ActionStatusCode = HL
        for (Segment segment : journey.Segments) {
            if (segment.ActionStatusCode.equals("HL")) {
                AppLogger.log("Check-In not allowed by ActionStatusCode: " + segment.ActionStatusCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Rules are keyed by departure and arrival station codes; when no rules come back (null),
     * check-in is treated as not allowed.
     */
    private static boolean isJourneyAllowedByS3Rules(Journey journey) {
        String departureStationCode = JourneyInfo.getDepartureStationCode(journey);
        String arrivalStationCode = JourneyInfo.getArrivalStationCode(journey);

        CheckInRulesS3 rules = CheckInRulesS3DAO.getRules(departureStationCode, arrivalStationCode);
        if (rules != null && rules.checkInAllowed)
            return true;
        AppLogger.log("Check-In not allowed by S3 Rules");
        return false;
    }

    /**
     * Scans every SSR of every segment against NOT_ALLOWED_SSR and fails on the first match;
     * segments with a null PaxSSRs array are skipped.
     */
    private static boolean isJourneyAllowedBySSR(Journey journey) {
        // If any of the following conditions exist:
        // SSRCode = ESAN, MAAS, MEDA, WCHR, WCHS, WCHC, BLND, DEAF, INAD, DEPA, DEPU, SPON, INFT
        for (Segment segment : journey.Segments) {
            PaxSSR[] ssrs = segment.PaxSSRs;
            if (ssrs != null) {
                for (PaxSSR ssr : ssrs) {
                    if (NOT_ALLOWED_SSR.contains(ssr.getSSRCode())) {
                        AppLogger.log("Check-In not allowed by SSRs: " + ssr.getSSRCode());
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean isBookingAllowedByStatus(Booking booking) {
        String bookingStatus = booking.getBookingInfo().getBookingStatus();
        // Calling equals on the literal means a null status gives false and is logged rather than
        // throwing.
        if ("Confirmed".equals(bookingStatus)) {
            return true;
        }
        AppLogger.log("Check-In not allowed by Booking Status: " + bookingStatus);
        return false;
    }

    public static boolean isBookingAllowedByMaxPassengers(Booking booking) {
        // With the limit of 9, a booking of 9 passengers passes and one of 10 fails.
        return booking.getPassengers().size() <= MAX_ALLOWED_PASSENGERS;
    }

    /**
     * The window is exclusive at both ends. For example, 10 hours left is 36,000,000 ms, which
     * lies between 4,500,000 and 172,800,000, so this returns true.
     */
    private static boolean isJourneyAllowedCheckInByTime(Journey journey) {
        // If any of the following conditions exist:
        // Scheduled Departure -  (timezone time) < 48 hours
        // Scheduled Departure -  (timezone time) > 75 minutes
        Station station = StationDAO.getStation(journey.Segments[0].DepartureStation);
        if (station == null) {
            // An unknown departure station fails the check without logging.
            return false;
        }

        // Despite its name, hoursLeft holds milliseconds, and the log line prints that millisecond
        // value.
        long hoursLeft = getTimeLeftToDate(journey.Segments[0].STD, station);
        if (hoursLeft < CHECKIN_HOURS_OPEN && hoursLeft > CHECKIN_HOURS_CLOSE) {
            return true;
        } else {
            AppLogger.log("Check-In not allowed by Time: " + hoursLeft);
            return false;
        }

    }

    public static boolean isPassengerAwaitingCheckIn(Journey journey, Passenger passenger) {
        // The passenger is matched by passenger number on the first segment; no matching
        // PaxSegment gives false.
        PaxSegment passengerSegment = journey.Segments[0].getPaxSegment(passenger.getPassengerNumber());
        return passengerSegment != null && passengerSegment.isUnchecked();
    }

    public static boolean isPassengerCheckedIn(Journey journey, Passenger passenger) {
        PaxSegment passengerSegment = journey.Segments[0].getPaxSegment(passenger.getPassengerNumber());
        return passengerSegment != null && passengerSegment.isCheckedIn();
    }

    /**
     * Returns true at the first unchecked PaxSegment whose passenger's first name suffix is not
     * "EXST"; null entries and a null array count as nothing to check in.
     */
    private static boolean hasPaxToCheckIn(Segment segment, List<Passenger> bookingPassengers) {

        // Need to exclude passenger with EXST suffix name.
        PaxSegment paxSegments[] = segment.PaxSegments;
        if (paxSegments != null) {
            for (PaxSegment paxSegment : paxSegments) {
                if (paxSegment != null && paxSegment.isUnchecked()) {
                    // The passenger number is used as a list index, so bookingPassengers must be
                    // ordered by passenger number starting at 0.
                    Passenger passenger = bookingPassengers.get(paxSegment.getPassengerNumber());
                    String suffix = passenger.getNames().get(0).getSuffix();
                    if (!"EXST".equals(suffix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Subtracts 48 hours from the raw STD in the default calendar, without the station timezone
     * shift that the other time checks apply.
     */
    public static String getOpenAtDateString(Journey journey) {
        Segment segment = journey.Segments[0];
        Calendar cal = Calendar.getInstance();
        cal.setTime(segment.STD);
        cal.add(Calendar.HOUR, -48);
        return CalendarDateUtils.formatDateTime(cal.getTime());
    }

    public static boolean canShowCheckinCard(Journey journey, List<Passenger> bookingPassengers) {
        // The time window is checked first, so passenger data is read only inside the check-in
        // window.
        return isJourneyAllowedCheckInByTime(journey) && hasPassengerToCheckIn(journey, bookingPassengers);
    }

    /**
     * Each branch uses strict comparisons, so UNAVAILABLE is reached only when diff equals exactly
     * 172,800,000 or 4,500,000 ms. For example, 50 hours left gives OPEN_AT, 2 hours gives OPEN
     * and 30 minutes gives CLOSED.
     */
    public static CheckinStatus getCheckStatusByTime(Journey journey) {
        // A Date holds epoch milliseconds, so the UTC calendar gives the current instant
        // regardless of zone.
        Date now = Calendar.getInstance(Constants.TIMEZONE_UTC).getTime();

        Segment segment = journey.Segments[0];

        // A station lookup that returns null falls back to the default zone inside
        // getTimeZoneAdjustedDateForStation.
        Date departureTime = BookingHelper.getTimeZoneAdjustedDateForStation(segment.STD, StationDAO.getStation(segment.DepartureStation));
        long diff = departureTime.getTime() - now.getTime();
        if (diff > CHECKIN_HOURS_OPEN) {
            // > 48 HRS
            return CheckinStatus.OPEN_AT;
        } else if (CHECKIN_HOURS_CLOSE < diff && diff < CHECKIN_HOURS_OPEN) {
            // 75 MINS < AND < 48 HRS
            return CheckinStatus.OPEN;
        } else if (diff < CHECKIN_HOURS_CLOSE) {
            // < 75 MINS
            return CheckinStatus.CLOSED;
        } else {
            return CheckinStatus.UNAVAILABLE;
        }
    }

    private static long getTimeLeftToDate(Date destinationDate, Station station) {
        Date now = Calendar.getInstance(Constants.TIMEZONE_UTC).getTime();
        // The result is in milliseconds and is negative once departure has passed.
        return BookingHelper.getTimeZoneAdjustedDateForStation(destinationDate, station).getTime() - now.getTime();
    }

    /**
     * Returns true as soon as any journey has a checked-in passenger on any segment.
     */
    public static boolean hasAnyPaxCheckedIn(Booking booking) {
        for (Journey journey : booking.getJourneys()) {
            if (hasAnyPaxCheckedIn(journey))
                return true;
        }
        return false;
    }

    public static boolean hasAnyPaxCheckedIn(Journey journey) {
        // Unlike the other passenger checks, this one scans every segment, not only the first.
        for (Segment segment : journey.Segments) {
            PaxSegment paxSegments[] = segment.PaxSegments;
            if (paxSegments != null) {
                for (PaxSegment paxSegment : paxSegments) {
                    if (paxSegment.isCheckedIn())
                        return true;
                }
            }
        }
        return false;
    }

    private static final int MAX_ALLOWED_PASSENGERS = 9;
    /**
     * These codes are matched case-sensitively by isJourneyAllowedBySSR; Arrays.asList gives a
     * fixed-size list, so callers cannot add or remove codes.
     */
    public static final List<String> NOT_ALLOWED_SSR = Arrays.asList("ESAN", "MAAS", "MEDA", "WCHR", "WCHS", "WCHC", "BLND", "DEAF", "INAD", "DEPA", "DEPU", "SPON", "INFT");
}
