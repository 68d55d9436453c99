/*
 * Syncs the SSRs picked locally in a BookingSession into a wrapped Booking, changing that Booking
 * in place. populateLocSegments drives the flow. It first removes every SSR that AddonSellHelper
 * marks as cancelled, taking out both the passenger fee and the segment PaxSSR. Then, for each
 * selected SSR that is not "NO_BAG" and not already sold, it adds a PassengerFee to the matching
 * passenger and a PaxSSR to each segment with the same departure and arrival stations. Fees are
 * found again by SSR code plus a flight reference built from the two stations.
 */
package com.drarelio.android.booking;

import com.drarelio.android.booking.helper.addons.AddonSellHelper;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.helper.MyLogger;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.Segment;

import logging.AppLogger;
import com.pritarel.tma.navitaire.helper.NVPaxSSRHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CartBooking {
    /**
     * The one Booking that every add and remove method changes; getBooking returns this same
     * instance.
     */
    private Booking mBooking;

    public CartBooking(Booking booking) {
        this.mBooking = booking;
    }

    /**
     * Builds the PaxSSR that addPaxSSR appends to a segment; the fee code is set to the SSR code,
     * so one code names both the SSR and its fee.
     */
    private static PaxSSR createPaxSSR(LocSSR locSSR) {
        PaxSSR paxSSR = new PaxSSR();
        paxSSR.setPassengerNumber(locSSR.passengerNumber);
        paxSSR.setDepartureStation(locSSR.departureStation);
        paxSSR.setArrivalStation(locSSR.arrivalStation);
        paxSSR.setSSRCode(locSSR.ssrCode);
        paxSSR.setFeeCode(locSSR.ssrCode);
        return paxSSR;
    }

    /**
     * The flight reference is the departure station followed directly by the arrival station, e.g.
     * "AAA" and "BBB" give "AAABBB", which is the substring both removePassengerFee overloads
     * search for.
     */
    private PassengerFee createPassengerFee(LocSSR locSSR) {
        PassengerFee passengerFee = new PassengerFee();
        passengerFee.setFeeCode(locSSR.ssrCode);
        passengerFee.setSSRCode(locSSR.ssrCode);
        passengerFee.setFeeType("SSRFee");
        passengerFee.setFeeOverride(false);
        passengerFee.setFlightReference(locSSR.departureStation + locSSR.arrivalStation);
        passengerFee.setServiceCharges(locSSR.serviceCharges);
        return passengerFee;
    }

    /**
     * Uses LocSSR.isSameAsPaxSSR against the segment's existing PaxSSRs so that
     * populateLocSegments does not add a second fee and SSR for one already on that segment.
     */
    private boolean isLocSSRAlreadySold(LocSSR locSSR, Segment segment) {
        // A segment without sold SSRs has a null array
        if (segment.PaxSSRs == null) return false;
        for (PaxSSR paxSSR : segment.PaxSSRs) {
            if (locSSR.isSameAsPaxSSR(paxSSR)) return true;
        }
        return false;
    }

    /**
     * First gathers, across all journeys, the PaxSSRs that determineWhichToCancel adds to the
     * list, and only then removes the fee and the SSR for each. Journeys with a null or empty
     * segment list are skipped.
     */
    private void removeCancelledSSRS(List<LocJourney> locJourneys) {

        List<PaxSSR> cancelledSSRs = new ArrayList<>();
        for (LocJourney locJourney : locJourneys) {

            List<LocSegment> locSegments = locJourney.locSSRSegments;
            if (locSegments == null || locSegments.size() == 0) continue;

            for (LocSegment locSegment : locJourney.locSSRSegments) {
                AddonSellHelper.determineWhichToCancel(locSegment, cancelledSSRs);
            }
        }

        for (PaxSSR paxSSR : cancelledSSRs) {
            removePassengerFee(paxSSR);
            removePaxSSR(paxSSR);
        }
    }

    /**
     * Removes at most one fee per passenger with an equal passenger number: the first fee whose
     * SSR code matches and whose flight reference contains the station pair. Null fees and fees
     * without an SSR code are passed over.
     */
    private void removePassengerFee(PaxSSR paxSSR) {
        for (Passenger passenger : mBooking.getPassengers()) {
            if (!passenger.getPassengerNumber().equals(paxSSR.getPassengerNumber())) continue;
            List<PassengerFee> passengerFees = passenger.getPassengerFees();
            Iterator<PassengerFee> it = passengerFees.iterator();
            while (it.hasNext()) {
                PassengerFee fee = it.next();
                if (fee != null && fee.getSSRCode() != null && fee.getSSRCode().equals(paxSSR.getSSRCode()) && fee.getFlightReference().contains(paxSSR.getDepartureStation() + paxSSR.getArrivalStation())) {
                    AppLogger.log("Remove PassengerFee(PaxSSR): " + AppLogger.describeFee(fee, paxSSR.getPassengerNumber().intValue()));
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * In every segment of every journey with the same station pair, removes the first PaxSSR that
     * NVPaxSSRHelper.areSamePaxSSR matches.
     */
    private void removePaxSSR(PaxSSR paxSSR) {
        for (Journey journey : mBooking.getJourneys()) {
            for (Segment seg : journey.Segments) {
                if (!seg.DepartureStation.equals(paxSSR.getDepartureStation()) || !seg.ArrivalStation.equals(paxSSR.getArrivalStation())) {
                    continue;
                }

                List<PaxSSR> paxSSRs;

                // The segment stores an array, so it is copied into a mutable list for removal; a
                // null array is treated as empty.
                if (seg.PaxSSRs != null) {
                    paxSSRs = new ArrayList<>(Arrays.asList(seg.PaxSSRs));
                } else {
                    paxSSRs = new ArrayList<>();
                }

                Iterator<PaxSSR> it = paxSSRs.iterator();
                while (it.hasNext()) {
                    PaxSSR ssr = it.next();
                    if (ssr == null) continue;
                    if (NVPaxSSRHelper.areSamePaxSSR(ssr, paxSSR)) {
                        String ssrDescription = NVPaxSSRHelper.toString(ssr);
                        AppLogger.log("Remove PaxSSR(PaxSSR): " + ssrDescription);
                        it.remove();
                        break;
                    }
                }

                // Written back even when nothing matched, so a null array becomes an empty one.
                seg.PaxSSRs = paxSSRs.toArray(new PaxSSR[paxSSRs.size()]);
            }
        }
    }

    /**
     * Appends a new fee to each passenger whose number equals the SSR's. No duplicate check is
     * made here; populateLocSegments makes it first through isLocSSRAlreadySold.
     */
    public void addPassengerFee(LocSSR pLocSSR) {
        for (Passenger passenger : mBooking.getPassengers()) {
            if (passenger.getPassengerNumber().intValue() != pLocSSR.passengerNumber) continue;
            PassengerFee passengerFee = this.createPassengerFee(pLocSSR);
            String description = AppLogger.describeFee(passengerFee, pLocSSR.passengerNumber);
            AppLogger.log("Add PassengerFee: " + description);
            passenger.getPassengerFees().add(passengerFee);
        }
    }

    /**
     * Appends to every matching segment in all journeys, so a station pair that appears in two
     * journeys gets one new PaxSSR in each.
     */
    public void addPaxSSR(LocSSR pLocSSR) {
        for (Journey journey : mBooking.getJourneys()) {
            for (Segment seg : journey.Segments) {
                if (!seg.DepartureStation.equals(pLocSSR.departureStation) || !seg.ArrivalStation.equals(pLocSSR.arrivalStation)) {
                    continue;
                }

                List<PaxSSR> paxSSRs;
                if (seg.PaxSSRs != null) {
                    paxSSRs = new ArrayList<>(Arrays.asList(seg.PaxSSRs));
                } else {
                    paxSSRs = new ArrayList<>();
                }

                paxSSRs.add(createPaxSSR(pLocSSR));

                seg.PaxSSRs = paxSSRs.toArray(new PaxSSR[paxSSRs.size()]);
                AppLogger.log("Add PaxSSR: " + MyLogger.printLocSSR(pLocSSR));
            }
        }
    }

    public Booking getBooking() {
        return this.mBooking;
    }

    /**
     * A null or empty journey list returns at once, with no cancellations and no additions.
     * Otherwise cancelled SSRs are removed before any selected SSR is added.
     */
    public void populateLocSegments(BookingSession session) {

        if (session.locJourneys == null || session.locJourneys.size() == 0) {
            return;
        }

        removeCancelledSSRS(session.locJourneys);

        for (LocJourney locJourney : session.locJourneys) {
            List<LocSegment> locSegments = locJourney.locSSRSegments;
            if (locSegments == null || locSegments.size() == 0) continue;

            for (LocSegment locSegment : locJourney.locSSRSegments) {
                for (LocSSR lSSR : locSegment.selectedSSRs.values()) {
                    // Selections with the code "NO_BAG" are never added as a fee or an SSR.
                    boolean isNoBag = lSSR.ssrCode.equals("NO_BAG");
                    // The already-sold check looks at the LocSegment's own segment, not at the
                    // segments of the wrapped booking.
                    if (!isNoBag && !isLocSSRAlreadySold(lSSR, locSegment.segment)) {
                        addPassengerFee(lSSR);
                        addPaxSSR(lSSR);
                    }
                }
            }
        }
    }

    /**
     * Unlike the private PaxSSR overload, this keeps iterating and removes every matching fee for
     * the passenger, not just the first.
     */
    public void removePassengerFee(LocSSR paxSSR) {
        for (Passenger passenger : mBooking.getPassengers()) {
            if (passenger.getPassengerNumber().intValue() != paxSSR.passengerNumber)
                continue;
            List<PassengerFee> passengerFees = passenger.getPassengerFees();
            Iterator<PassengerFee> it = passengerFees.iterator();
            while (it.hasNext()) {
                PassengerFee fee = it.next();
                if (fee != null && fee.getSSRCode() != null && fee.getSSRCode().equals(paxSSR.ssrCode) && fee.getFlightReference().contains(paxSSR.departureStation + paxSSR.arrivalStation)) {
                    String description = AppLogger.describeFee(fee, paxSSR.passengerNumber);
                    AppLogger.log("Remove PassengerFee(LocSSR): " + description);
                    it.remove();
                }
            }
        }
    }

    /**
     * Uses the same isSameAsPaxSSR test as isLocSSRAlreadySold and removes the first match in each
     * segment with the same station pair. The array is rewritten even when nothing is removed.
     */
    public void removePaxSSR(LocSSR ssrToRemove) {

        for (Journey journey : mBooking.getJourneys()) {
            for (Segment seg : journey.Segments) {
                if (!seg.DepartureStation.equals(ssrToRemove.departureStation) || !seg.ArrivalStation.equals(ssrToRemove.arrivalStation)) {
                    continue;
                }
                List<PaxSSR> paxSSRs;
                if (seg.PaxSSRs != null) {
                    paxSSRs = new ArrayList<>(Arrays.asList(seg.PaxSSRs));
                } else {
                    paxSSRs = new ArrayList<>();
                }

                Iterator<PaxSSR> it = paxSSRs.iterator();
                while (it.hasNext()) {
                    PaxSSR s = it.next();
                    if (s == null) continue;
                    if (ssrToRemove.isSameAsPaxSSR(s)) {
                        String description = NVPaxSSRHelper.toString(s);
                        AppLogger.log("Remove PaxSSR(LocSSR): " + description);
                        it.remove();
                        break;
                    }
                }
                seg.PaxSSRs = paxSSRs.toArray(new PaxSSR[paxSSRs.size()]);
            }
        }
    }
}
