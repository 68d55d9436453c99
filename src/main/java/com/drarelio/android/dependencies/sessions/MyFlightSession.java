/*
 * Keeps, beside the current booking from BookingSession, an origin booking and the seats and SSRs
 * already chosen in it, so a later flow can look up, price and compare new choices against them.
 * Seats are indexed by departure station + arrival station + passenger number.
 * setOriginSelectedSeats builds that map and then adds seat fees to it, so its two private steps
 * must run in that order. setOriginSelectedSSRs merges SSRs from LocJourney segments and then
 * reprices them from the origin booking's fees, so setOriginBooking must be called first. Optional
 * journey-key and passenger-number lists narrow the current booking for check-in.
 */
package com.drarelio.android.dependencies.sessions;

import com.drarelio.android.booking.OriginBooking;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocPaxSeat;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;

import com.pritarel.tma.navitaire.helper.NVSegmentHelper;
import com.pritarel.navitaire.tma.util.NVBookingCalculator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyFlightSession extends BookingSession {
    private OriginBooking mOriginBooking;
    /**
     * Defaults to CHECKIN until setFlowType changes it, and getFlowType returns this field instead
     * of the BookingSession value.
     */
    private FlowType mFlowType = FlowType.CHECKIN;
    /**
     * Stays -1 until setSelectedAddonCategory stores a value; neither cleanGlobalVariables nor
     * discardSession resets it in this class.
     */
    private int category = -1;

    /**
     * When null or empty, getSelectedCheckinJourney returns every journey of the current booking;
     * otherwise it returns only journeys whose JourneySellKey is listed.
     */
    public List<String> selectedJourneySellKeys = null;
    /**
     * When null or empty, getSelectedPassengers returns every passenger of the current booking;
     * otherwise it returns only the listed passenger numbers.
     */
    public List<Integer> selectedPassengerNumbers = null;

    /**
     * Null until setOriginSelectedSSRs runs and again after cleanGlobalVariables; every reader
     * checks for null and then treats it as having no entries.
     */
    public Map<String, LocSSR> originSelectedSSRs;
    /**
     * Keyed by departure station + arrival station + passenger number, e.g. stations "AAA" and
     * "BBB" with passenger 1 give "AAABBB1"; null until setOriginSelectedSeats runs and after
     * cleanGlobalVariables.
     */
    public Map<String, LocPaxSeat> originSelectedSeats;

    /**
     * Takes the last six characters of the flight reference to act as the station part of a seat
     * key, so a fee only matches a seat when those six characters equal the two station codes
     * joined; a reference shorter than six characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private static String getDepArrFromFlightReference(String flightReference) {
        String flightReferenceSuffix = flightReference.substring(flightReference.length() - 6);
        return flightReferenceSuffix;
    }

    /**
     * Rebuilds the seat map from scratch over every segment of every journey; a second seat with
     * the same stations and passenger replaces the first, and segments with no PaxSeats are
     * skipped.
     */
    private void setOriginSelectedPaxSeat(Booking booking) {
        originSelectedSeats = new HashMap<>();
        for (Journey j : booking.getJourneys()) {
            for (Segment s : j.Segments) {
                PaxSeat[] paxSeats = s.PaxSeats;
                if (paxSeats != null) {
                    for (PaxSeat ps : paxSeats) {
                        String key = ps.getDepartureStation() + ps.getArrivalStation() + ps.getPassengerNumber();
                        originSelectedSeats.put(key, LocPaxSeat.fromPaxSeat(ps));
                    }
                }
            }
        }
    }

    /**
     * Reads originSelectedSeats without a null check, so it must run after
     * setOriginSelectedPaxSeat. Only SeatFee fees count: each fee's service charges are summed and
     * passed to addPrice on the seat keyed by flight-reference suffix + passenger number, e.g.
     * suffix "AAABBB" and passenger 1 give "AAABBB1"; fees with no matching seat are dropped.
     */
    private void setOriginSelectedSeatPrice(Booking booking) {
        for (Passenger passenger : booking.getPassengers()) {
            if (passenger.getPassengerFees() != null) {
                for (PassengerFee pf : passenger.getPassengerFees()) {
                    if (NavitaireEnums.FeeType.SeatFee.name().equals(pf.getFeeType())) {
                        BigDecimal price = NVBookingCalculator.sumServiceCharges(pf.getServiceCharges());
                        String flightReferenceSuffix = getDepArrFromFlightReference(pf.getFlightReference());
                        String key = flightReferenceSuffix + passenger.getPassengerNumber();
                        if (originSelectedSeats.containsKey(key)) {
                            originSelectedSeats.get(key).addPrice(price);
                        }
                    }
                }
            }
        }
    }

    /**
     * reset null on the origin selections and the selected journeys and passengers
     **/
    @Override
    public void cleanGlobalVariables() {
        // Runs the base reset first, then clears the origin selections and both filters;
        // mOriginBooking is kept until discardSession.
        super.cleanGlobalVariables();
        originSelectedSSRs = null;
        originSelectedSeats = null;
        selectedJourneySellKeys = null;
        selectedPassengerNumbers = null;
    }

    @Override
    public void discardSession() {
        super.discardSession();
        // After this, getOriginInboundJourney, getOriginOutboundJourney and getOriginalSegment
        // return null.
        mOriginBooking = null;
    }

    /**
     * Looks the SSR up in the origin booking by the LocSSR's stations, code and passenger number,
     * so setOriginBooking must have been called.
     */
    public PaxSSR findPaxSSR(LocSSR locSSR) {
        return findPaxSSR(locSSR.departureStation, locSSR.arrivalStation, locSSR.ssrCode, locSSR.passengerNumber);
    }

    @Override
    public FlowType getFlowType() {
        return mFlowType;
    }

    public OriginBooking getOriginBooking() {
        return mOriginBooking;
    }

    public Journey getOriginInboundJourney() {
        if (mOriginBooking != null) {
            return mOriginBooking.getBooking().getInboundJourney();
        }
        return null;
    }

    public Journey getOriginOutboundJourney() {
        if (mOriginBooking != null) {
            return mOriginBooking.getBooking().getOutboundJourney();
        }
        return null;
    }

    public LocSSR getOriginSelectedLocSSR(String ssrCode) {
        if (originSelectedSSRs != null) {
            return originSelectedSSRs.get(ssrCode);
        }
        return null;
    }

    /**
     * Builds the same station + station + passenger key as the seat map, so the segment's station
     * strings must match the ones the PaxSeat carried.
     */
    public LocPaxSeat getOriginSelectedSeat(Segment segment, int passengerNum) {
        String key = segment.DepartureStation + segment.ArrivalStation + passengerNum;
        if (originSelectedSeats != null && originSelectedSeats.containsKey(key)) {
            return originSelectedSeats.get(key);
        } else {
            return null;
        }
    }

    /**
     * Returns null when no origin seat matches or the map is unset; otherwise it returns that
     * seat's getPrice value.
     */
    public BigDecimal getOriginSelectedSeatPrice(Segment segment, int passengerNum) {
        LocPaxSeat seat = getOriginSelectedSeat(segment, passengerNum);
        if (seat != null) {
            return seat.getPrice();
        }
        return null;
    }

    /**
     * Searches journeys in booking order and returns the first origin segment that
     * NVSegmentHelper.areSameSegment pairs with the new one; it returns null when either booking
     * or the segment is missing, or when nothing matches.
     */
    public Segment getOriginalSegment(Segment newSegment) {
        if (newSegment != null && mOriginBooking != null && mOriginBooking.getBooking() != null) {
            for (Journey j : mOriginBooking.getBooking().getJourneys()) {
                for (Segment s : j.Segments) {
                    if (NVSegmentHelper.areSameSegment(s, newSegment)) {
                        return s;
                    }
                }
            }
        }
        return null;
    }

    public int getSelectedAddonCategory() {
        return category;
    }

    /**
     * With no selected keys, or when the booking has no journeys, this returns the booking's own
     * list; otherwise it builds a new list in booking order, so keys absent from the booking are
     * dropped and the result can be shorter than the key list.
     */
    public List<Journey> getSelectedCheckinJourney() {
        List<Journey> selectedJourneyBySellKeys;
        if (selectedJourneySellKeys == null || selectedJourneySellKeys.size() <= 0
                || getBooking().getJourneys() == null) {
            selectedJourneyBySellKeys = getBooking().getJourneys();
        } else {
            selectedJourneyBySellKeys = new ArrayList<>(selectedJourneySellKeys.size());
            for (Journey journey : getBooking().getJourneys()) {
                if (selectedJourneySellKeys.contains(journey.JourneySellKey)) {
                    selectedJourneyBySellKeys.add(journey);
                }
            }
        }
        return selectedJourneyBySellKeys;
    }

    /**
     * Follows the same rule as getSelectedCheckinJourney but matches on passenger number; an empty
     * filter list counts as no filter and yields the booking's own list.
     */
    public List<Passenger> getSelectedPassengers() {
        List<Passenger> selectedPassengers;
        if (selectedPassengerNumbers == null || selectedPassengerNumbers.size() <= 0) {
            selectedPassengers = getBooking().getPassengers();
        } else {
            selectedPassengers = new ArrayList<>(selectedPassengerNumbers.size());
            for (Passenger passenger : getBooking().getPassengers()) {
                if (selectedPassengerNumbers.contains(passenger.getPassengerNumber())) {
                    selectedPassengers.add(passenger);
                }
            }
        }
        return selectedPassengers;
    }

    /**
     * True only when an origin seat exists for the key and its price is strictly higher than
     * newPrice: origin 10.00 against new 8.00 gives true, and equal prices give false. compareTo
     * ignores scale, so 10.0 and 10.00 count as equal.
     */
    public boolean isCheaperThanOriginSelectedSeat(String key, BigDecimal newPrice) {
        return (originSelectedSeats != null
                && originSelectedSeats.containsKey(key)
                && originSelectedSeats.get(key).getPrice().compareTo(newPrice) > 0);
    }

    /**
     * False when no origin SSR is stored under the code; otherwise it returns LocSSR.isSame
     * against the stored entry.
     */
    public boolean isLocSSROriginSelected(String ssrCode, LocSSR locSSR) {
        LocSSR origin = getOriginSelectedLocSSR(ssrCode);
        if (origin != null) {
            return origin.isSame(locSSR);
        } else {
            return false;
        }
    }

    /**
     * Checks keys only, so a key stored with a null value still counts as selected.
     */
    public boolean isOriginSelected(String ssrCode) {
        return originSelectedSSRs != null && originSelectedSSRs.keySet().contains(ssrCode);
    }

    /**
     * For each origin SSR, finds its PaxSSR and the attached fee in the origin booking, then
     * replaces the LocSSR's price with the summed service charges and keeps those charges. SSRs
     * with no fee or no charges keep their current price. mOriginBooking must be set.
     */
    public void overridePriceWithOriginPrice() {
        if (originSelectedSSRs != null && !originSelectedSSRs.isEmpty()) {
            for (LocSSR locSSR : originSelectedSSRs.values()) {
                PaxSSR paxSSR = findPaxSSR(locSSR);
                PassengerFee pf = mOriginBooking.getBooking().findPassengerFeeForPaxSSR(paxSSR);
                if (pf != null) {
                    if (pf.getServiceCharges() != null) {
                        locSSR.price = NVBookingCalculator.sumServiceCharges(pf.getServiceCharges());
                        locSSR.serviceCharges = pf.getServiceCharges();
                    }
                }
            }
        }
    }

    public void setFlowType(FlowType flowType) {
        mFlowType = flowType;
    }

    public void setOriginBooking(OriginBooking originBooking) {
        mOriginBooking = originBooking;
    }

    /**
     * Replaces any earlier origin SSRs with the union of every segment's selectedSSRs map; when
     * two segments use the same key, the later one wins. Pricing then runs over the merged values.
     */
    public void setOriginSelectedSSRs(List<LocJourney> selectedJourneys) {
        originSelectedSSRs = new HashMap<>();
        for (LocJourney journey : selectedJourneys) {
            for (LocSegment segment : journey.locSSRSegments) {
                originSelectedSSRs.putAll(segment.selectedSSRs);
            }
        }

        overridePriceWithOriginPrice();
    }

    /**
     * Builds the seat map first and adds prices second, because the price step reads the map the
     * first step creates.
     */
    public void setOriginSelectedSeats(Booking booking) {
        setOriginSelectedPaxSeat(booking);
        setOriginSelectedSeatPrice(booking);
    }

    /**
     * Set the selected ssr category
     *
     * @param category Integer
     */
    public void setSelectedAddonCategory(int category) {
        this.category = category;
    }

    /**
     * Resolves the segment through the origin booking, not the current one, then searches its
     * PaxSSRs; it returns null when the origin booking has no segment for these stations.
     */
    public PaxSSR findPaxSSR(String departureStation, String arrivalStation, String ssrcode, int passengerNum) {
        Segment origSegment = mOriginBooking.getBooking().findSegment(departureStation, arrivalStation);
        if (origSegment != null) {
            return findPaxSSR(origSegment, ssrcode, passengerNum);
        }
        return null;
    }

    /**
     * True when the origin booking holds a PaxSSR with this code for this passenger on the segment
     * between these stations.
     */
    public boolean isOriginSelected(String departureStation, String arrivalStation, String ssrcode, int passengerNum) {
        return findPaxSSR(departureStation, arrivalStation, ssrcode, passengerNum) != null;
    }

    /**
     * Compare the origin ssr list with given segment, passenger and category
     *
     * @param segment    LocSegment to compare
     * @param passengers Passenger to be compared
     * @param category   AddonCategory to be compare
     * @return true is same; false is otherwise
     */
    public boolean isOriginSelected(LocSegment segment, Passenger passengers, AddonCategory category) {
        // Matches on stations, passenger number and category name only, so any origin SSR of that
        // category on this segment and passenger counts, whatever its code; a null argument or an
        // unset map gives false.
        if (originSelectedSSRs != null && segment != null && passengers != null && category != null) {
            for (LocSSR ssr : originSelectedSSRs.values()) {
                if (ssr != null) {
                    if (ssr.departureStation.equals(segment.segment.DepartureStation) && ssr.arrivalStation
                            .equals(segment.segment.ArrivalStation) && passengers.getPassengerNumber()
                            == ssr.passengerNumber && ssr.category.equals(category.name())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The loop does not break, so when several PaxSSRs share the code and passenger number the
     * last one is returned; ssrcode must be non-null because equals is called on it.
     */
    public PaxSSR findPaxSSR(Segment segment, String ssrcode, int passengerNum) {
        PaxSSR paxSSR = null;
        if (segment != null && segment.PaxSSRs != null) {
            for (PaxSSR ps : segment.PaxSSRs) {
                if (ssrcode.equals(ps.getSSRCode()) && passengerNum == ps.getPassengerNumber()) {
                    paxSSR = ps;
                }
            }
        }
        return paxSSR;
    }

}
