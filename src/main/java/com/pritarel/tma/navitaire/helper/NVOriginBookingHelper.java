/*
 * Looks things up in another Booking and matches them against given items; the Booking passed in
 * is the origin booking or the current one, depending on the method. Journeys match on
 * JourneySellKey, segments through NVSegmentHelper.areSameSegment, and seats on passenger number
 * plus both stations. Fees match on fee code plus fee number, and SSRs through
 * NVPaxSSRHelper.areSamePaxSSR. Each lookup returns the first match, or null or false when there
 * is none.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.SegmentSSRRequest;
import com.pritarel.tma.android.shared.lib.helper.Logger;

public class NVOriginBookingHelper {

    public static boolean isJourneyInOriginBooking(Booking booking, Journey current) {
        for (Journey origin : booking.getJourneys()) {
            // Matching is by sell key alone, so the same flight held under a different key counts
            // as absent.
            if (origin.JourneySellKey.equals(current.JourneySellKey)) {
                Logger.d("Exist in Origin Booking", current.JourneySellKey);
                return true;
            }
        }
        return false;
    }

    public static Segment getOriginSegment(Booking booking, Segment segment) {
        for (Journey journey : booking.getJourneys()) {
            for (Segment originSegment : journey.Segments) {
                if (NVSegmentHelper.areSameSegment(originSegment, segment)) {
                    return originSegment;
                }
            }
        }
        return null;
    }

    /**
     * Returns null if the segment is not in the booking or has no seat array. It also returns null
     * when no seat matches the passenger number and both stations.
     */
    public static PaxSeat getOriginPaxSeat(Booking booking, Segment segment, int passengerNumber) {
        PaxSeat[] originPaxSeats = getOriginPaxSeats(booking, segment);
        if (originPaxSeats != null) {
            for (PaxSeat originPaxSeat : originPaxSeats) {
                if (originPaxSeat.getPassengerNumber() == passengerNumber
                        && originPaxSeat.getDepartureStation().equals(segment.DepartureStation)
                        && originPaxSeat.getArrivalStation().equals(segment.ArrivalStation)) {
                    return originPaxSeat;
                }
            }
        }
        return null;
    }

    public static PaxSeat[] getOriginPaxSeats(Booking booking, Segment segment) {
        PaxSeat[] originPaxSeats = null;
        Segment originSegment = getOriginSegment(booking, segment);

        if (originSegment != null) {
            // The origin segment's own array is returned, not a copy, so changing its elements
            // changes the booking.
            originPaxSeats = originSegment.PaxSeats;
        }

        return originPaxSeats;
    }

    public static boolean isPassengerFeeInOriginBooking(Booking booking, PassengerFee fee, int passengerNumer) {
        for (Passenger passenger : booking.getPassengers()) {
            // Passengers with a null fee list are skipped. getFeeNumber is compared with equals,
            // so the given fee's number must be non-null.
            if (passenger.getPassengerFees() != null && passenger.getPassengerNumber() == passengerNumer) {
                for (PassengerFee originFee : passenger.getPassengerFees()) {
                    if (fee.getFeeCode().equals(originFee.getFeeCode())
                            && fee.getFeeNumber().equals(originFee.getFeeNumber())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isOriginPaxSSRInCurrentBooking(PaxSSR originPaxSsr, Booking booking) {
        for (Journey journey : booking.getJourneys()) {
            for (Segment seg : journey.Segments) {
                // Every segment's PaxSSRs must be non-null here. A match on any segment of any
                // journey counts, and areSamePaxSSR alone decides whether two SSRs are the same.
                for (PaxSSR ssr : seg.PaxSSRs) {
                    if (NVPaxSSRHelper.areSamePaxSSR(ssr, originPaxSsr)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * segment.PaxSSRs must be non-null.
     */
    public static boolean isOriginPaxSSRInCurrentSegment(PaxSSR originPaxSsr, Segment segment) {
        boolean isDuplicate = false;
        for (PaxSSR ssr : segment.PaxSSRs) {
            if (NVPaxSSRHelper.areSamePaxSSR(ssr, originPaxSsr)) {
                isDuplicate = true;
                break;
            }
        }
        return isDuplicate;
    }

    public static boolean isOriginPaxSSRInCurrentRequest(PaxSSR originPaxSsr, SegmentSSRRequest request) {
        boolean isDuplicate = false;
        // Same scan as the segment version, but over the SSRs already listed in a
        // SegmentSSRRequest, so an SSR already in that request can be detected.
        for (PaxSSR ssr : request.getPaxSSRs()) {
            if (NVPaxSSRHelper.areSamePaxSSR(ssr, originPaxSsr)) {
                isDuplicate = true;
                break;
            }
        }
        return isDuplicate;
    }
}
