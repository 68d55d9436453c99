package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.data.Booking;
import com.pritarel.navitaire.data.Journey;
import com.pritarel.navitaire.data.JourneySegment;
import com.pritarel.navitaire.data.Passenger;
import com.pritarel.navitaire.data.PassengerFee;
import com.pritarel.navitaire.data.PaxSSR;
import com.pritarel.navitaire.data.PaxSeat;
import com.pritarel.navitaire.data.SegmentSSRRequest;
import com.pritarel.tma.android.shared.lib.helper.Logger;

public class NVOriginBookingHelper {

    /**
     * Matches on journeyKey only. Every journey in the booking must have a non-null key.
     */
    public static boolean isJourneyInOriginBooking(Booking booking, Journey current) {
        for (Journey origin : booking.getJourneys()) {
            if (origin.journeyKey.equals(current.journeyKey)) {
                Logger.d("Exist in Origin Booking", current.journeyKey);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first booking segment that areSameSegment matches, or null if there is none.
     */
    public static JourneySegment getOriginSegment(Booking booking, JourneySegment segment) {
        for (Journey journey : booking.getJourneys()) {
            for (JourneySegment originSegment : journey.segments) {
                if (NVSegmentHelper.areSameSegment(originSegment, segment)) {
                    return originSegment;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the segment is not in the booking or no seat there matches the passenger
     * number and both stations.
     */
    public static PaxSeat getOriginPaxSeat(Booking booking, JourneySegment segment, int passengerNumber) {
        PaxSeat[] originPaxSeats = getOriginPaxSeats(booking, segment);
        if (originPaxSeats != null) {
            for (PaxSeat originPaxSeat : originPaxSeats) {
                if (originPaxSeat.getPassengerNumber() == passengerNumber
                        && originPaxSeat.getDepartureStation().equals(segment.departureStation)
                        && originPaxSeat.getArrivalStation().equals(segment.arrivalStation)) {
                    return originPaxSeat;
                }
            }
        }
        return null;
    }

    /**
     * Can return null. When found, it returns the origin segment's own paxSeats array.
     */
    public static PaxSeat[] getOriginPaxSeats(Booking booking, JourneySegment segment) {
        PaxSeat[] originPaxSeats = null;
        JourneySegment originSegment = getOriginSegment(booking, segment);

        if (originSegment != null) {
            originPaxSeats = originSegment.paxSeats;
        }

        return originPaxSeats;
    }

    /**
     * Looks only at the fees of the passenger with the given number. A fee matches when both its
     * code and its sequence are equal.
     */
    public boolean isPassengerFeeInOriginBooking(Booking booking, PassengerFee fee, int passengerNumer) {
        for (Passenger passenger : booking.getPassengers()) {
            if (passenger.getFees() != null && passenger.getPassengerNumber() == passengerNumer) {
                for (PassengerFee originFee : passenger.getFees()) {
                    if (fee.getFeeCode().equals(originFee.getFeeCode())
                            && fee.getSequence().equals(originFee.getSequence())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Searches every segment of every journey. Each segment's paxSSRs must be non-null, because
     * iterating a null array throws.
     */
    public static boolean isOriginPaxSSRInCurrentBooking(PaxSSR originPaxSsr, Booking booking) {
        for (Journey journey : booking.getJourneys()) {
            for (JourneySegment seg : journey.segments) {
                for (PaxSSR ssr : seg.paxSSRs) {
                    if (NVPaxSSRHelper.areSamePaxSSR(ssr, originPaxSsr)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * segment.paxSSRs must be non-null.
     */
    public static boolean isOriginPaxSSRInCurrentSegment(PaxSSR originPaxSsr, JourneySegment segment) {
        boolean isDuplicate = false;
        for (PaxSSR ssr : segment.paxSSRs) {
            if (NVPaxSSRHelper.areSamePaxSSR(ssr, originPaxSsr)) {
                isDuplicate = true;
                break;
            }
        }
        return isDuplicate;
    }

    /**
     * request.getPaxSSRs() must be non-null.
     */
    public static boolean isOriginPaxSSRInCurrentRequest(PaxSSR originPaxSsr, SegmentSSRRequest request) {
        boolean isDuplicate = false;
        for (PaxSSR ssr : request.getPaxSSRs()) {
            if (NVPaxSSRHelper.areSamePaxSSR(ssr, originPaxSsr)) {
                isDuplicate = true;
                break;
            }
        }
        return isDuplicate;
    }
}
