/*
 * Decides whether a booking or journey may have its flight, passenger names or add-ons changed, or
 * be cancelled. Every booking-level check except cancellation first requires eligibility:
 * CheckinHelper status and passenger-count checks, OTAHelper support, and not being multi-city.
 * The journeys must then pass BookingHelper.isJourneyAllowedByTime and have no passenger checked
 * in. F4 and F5 product classes get a shorter window. The agent and organization whitelists are
 * also read by OTAHelper and MyFlightHelper.
 */
package com.drarelio.android.booking.helper.mmb;

import android.util.Log;

import com.drarelio.android.booking.helper.checkin.CheckinHelper;
import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dao.CarrierDAO;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Segment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MMBHelper {

    /**
     * Each window value is in seconds, as the trailing products show: 172800 is 48 hours.
     */
    private static final int CHANGE_FLIGHT_ALLOWED_HOURS = 172800;  // 48 * 60 * 60
    private static final int CHANGE_PASSENGER_ALLOWED_HOURS = 172800;   //48 * 60 * 60
    private static final int CHANGE_ADDONS_ALLOWED_HOURS = 172800;  //48 * 60 * 60
    /**
     * checkAllowedHours uses this value for both F4 and F5 journeys.
     */
    private static final int F4_MMB_ALLOWED_HOURS = 10800;  // 3 * 60 * 60
    private static final int F5_CHANGE_FLIGHT_ALLOWED_HOURS = 10800;  // 3 * 60 * 60
    private static final int F5_MMB_ALLOWED_HOURS = 10800;  // 3 * 60 * 60
    private static final int F4_CANCEL_JOURNEY_ALLOWED_HOURS = 604800;  // 7 * 24 * 60 * 60

    public static final Set<String> WHITELISTED_AGENT = new HashSet<>(Arrays.asList(
            "MOBAND",
            "MOBIOS",
            "IBEP3",
            "NSIBEP4"));

    /**
     * Of the shown code, only MyFlightHelper reads this set.
     */
    public static final Set<String> WHITELISTED_ORGANIZATION_CODE = new HashSet<>(
            Collections.singletonList("UPASS"));

    /**
     * Any F4 or F5 journey gets 10800 whatever default is passed. For example, an F5 journey with
     * default 172800 gets 10800, and a journey of any other class keeps 172800.
     */
    private static int checkAllowedHours(Journey journey, int defaultAllowedHours) {
        return ProductClass.F4.name().equals(journey.getProductClass()) ||
                ProductClass.F5.name().equals(journey.getProductClass()) ?
                F4_MMB_ALLOWED_HOURS : defaultAllowedHours;
    }

    public static boolean isBookingAllowedToChangeFlight(Booking booking) {
        boolean isAnyJourneyAllowed = false;

        // The carrier check runs before eligibility. After that, a single allowed journey is
        // enough to return true.
        if (booking != null && booking.getJourneys() != null
                && isAllowToChangeFlightByCarrier(booking)) {
            if (isBookingEligibleForMMB(booking)) {
                for (Journey journey : booking.getJourneys()) {
                    if (isJourneyAllowedToChangeFlight(journey)) {
                        isAnyJourneyAllowed = true;
                        Log.d("ChangeFlight", "Journey: true ");
                        break;
                    }
                }
            }
        }
        return isAnyJourneyAllowed;
    }

    public static boolean isAllowToChangeFlightByCarrier(Booking booking) {
        for (Journey journey : booking.getJourneys()) {
            // Every segment of every journey needs a known carrier and pax SSR support, and the
            // first failure returns false. The method expects a booking with non-null journeys,
            // which isBookingAllowedToChangeFlight ensures.
            for (Segment segment : journey.Segments) {

                if (CarrierDAO.getCarrier(segment.getCarrierCode()) == null) {
                    Log.d("ChangeFlight", "Carrier: null ");
                    return false;
                }
                if (!AddonDAO.isSegmentPaxSSRSupported(segment)) {
                    Log.d("ChangeFlight", "PAXSSR: null ");
                    return false;
                }

            }
        }
        return true;
    }

    public static boolean isJourneyAllowedToChangeFlight(Journey outboundJourney) {
        int changeFlightAllowedHours = checkAllowedHours(outboundJourney, CHANGE_FLIGHT_ALLOWED_HOURS);

        // For F5 this calls checkAllowedHours again, and it returns 10800 again. Traced through,
        // F4 and F5 journeys get 10800 and all other classes get 172800.
        changeFlightAllowedHours = ProductClass.F5.name().equals(outboundJourney.getProductClass()) ?
                checkAllowedHours(outboundJourney, F5_CHANGE_FLIGHT_ALLOWED_HOURS)
                : changeFlightAllowedHours;

        return outboundJourney != null
                && BookingHelper.isJourneyAllowedByTime(outboundJourney, changeFlightAllowedHours)
                && !outboundJourney.hasAnyPaxCheckedInAlready();
    }

    public static boolean isBookingAllowedToChangeName(Booking booking) {
        boolean isAllowed = false;
        if (booking != null) {
            // Only the outbound journey's time window applies, but the checked-in test covers the
            // whole booking.
            final Journey outboundJourney = booking.getOutboundJourney();

            if (outboundJourney == null) {
                return false;
            }
            if (isBookingEligibleForMMB(booking)) {
                int allowedHours = checkAllowedHours(outboundJourney, CHANGE_PASSENGER_ALLOWED_HOURS);
                isAllowed = !booking.hasAnyPaxCheckedInAlready()
                        && BookingHelper.isJourneyAllowedByTime(outboundJourney, allowedHours);
            }
        }
        return isAllowed;
    }

    public static boolean isJourneyAllowedToChangeAddon(Journey journey) {
        int allowedHours = checkAllowedHours(journey, CHANGE_ADDONS_ALLOWED_HOURS);
        // Same test as a flight change, but without the carrier and SSR checks.
        return journey != null
                && BookingHelper.isJourneyAllowedByTime(journey, allowedHours)
                && !journey.hasAnyPaxCheckedInAlready();
    }

    public static boolean isBookingAllowedToChangeAddon(Booking booking) {
        boolean isAnyJourneyAllowed = false;

        if (booking != null && booking.getJourneys() != null) {
            if (isBookingEligibleForMMB(booking)) {
                for (Journey journey : booking.getJourneys()) {
                    if (isJourneyAllowedToChangeAddon(journey)) {
                        isAnyJourneyAllowed = true;
                        break;
                    }
                }
            }
        }
        return isAnyJourneyAllowed;
    }

    /**
     * Needs an F4 outbound journey and an inbound that is either absent or F4, so an F4 outbound
     * with an F5 inbound returns false. The window is 604800 seconds (7 days). Eligibility is not
     * checked here.
     */
    public static boolean isAllowedToCancel(Journey outboundJourney, Journey inboundJourney) {
        return outboundJourney != null
                && ProductClass.F4.name().equals(outboundJourney.getProductClass())
                && (inboundJourney == null || ProductClass.F4.name().equals(inboundJourney.getProductClass()))
                && BookingHelper.isJourneyAllowedByTime(outboundJourney, F4_CANCEL_JOURNEY_ALLOWED_HOURS)
                && !outboundJourney.hasAnyPaxCheckedInAlready();
    }

    private static boolean isBookingEligibleForMMB(Booking booking) {
        // The checks short-circuit in order, so later checks run only when the earlier ones pass.
        return booking != null
                && CheckinHelper.isBookingAllowedByStatus(booking)
                && CheckinHelper.isBookingAllowedByMaxPassengers(booking)
                && OTAHelper.isSupported(booking)
                && !isMultiCityBooking(booking);
    }

    private static boolean isMultiCityBooking(Booking booking) {
        final Journey outboundJourney = booking.getOutboundJourney();
        final Journey inboundJourney = booking.getInboundJourney();

        // Outbound A to B with inbound B to C gives C not equal to A, so the booking is
        // multi-city. A booking with no inbound journey is never multi-city.
        return outboundJourney != null && inboundJourney != null
                && !outboundJourney.getDepartureStationCode().equals(inboundJourney.getArrivalStationCode());
    }
}
