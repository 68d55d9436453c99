/*
 * Turns an SSR availability response into per-journey LocJourney and LocSegment models that the
 * add-on screens pick from, and builds the request that asks for that availability. In the BOOKING
 * flow, journeys and passengers come from the booking itself; in any other flow they come from the
 * MyFlightSession selection. Response segments are tied to booking segments by a text key made of
 * the formatted departure date, departure station and arrival station, so getSegmentKey and
 * getSSRSegmentKey must keep the same format. Each offered SSR is filtered by carrier, add-on
 * catalogue, price, inventory and meal rules. It is then copied once per passenger, sorted into a
 * category list and pre-selected when already sold.
 */
package com.drarelio.android.booking.helper.addons;

import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocPaxSeat;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dao.AddonMealDAO;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dao.CarrierDAO;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.models.json.Addon;
import com.drarelio.android.models.json.Carrier;
import com.pritarel.navitaire.booking.AvailablePaxSSR;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.LegKey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSSRPrice;
import com.pritarel.navitaire.booking.PaxSegment;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingRequest;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingResponse;
import com.pritarel.navitaire.booking.SSRSegment;
import com.pritarel.navitaire.booking.Segment;

import logging.AppLogger;
import shared.lib.core.base.support.common.util.CalendarDateUtils;
import vendor.shared.lib.booking.journey.JourneyInfo;
import e.l.b.c.b.ServiceChargeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookingAddonsHelper {

    /**
     * Returns the first LocSegment whose booking segment key equals the key built from the SSR
     * segment's leg, or null when none matches, for example when the SSR segment belongs to
     * another journey.
     */
    public static LocSegment findLocSegment(List<LocSegment> locSegments, SSRSegment ssrSegment) {
        for (LocSegment locSegment : locSegments) {
            if (getSegmentKey(locSegment.segment).equals(BookingAddonsHelper.getSSRSegmentKey(ssrSegment))) {
                return locSegment;
            }
        }
        return null;
    }

    /**
     * Searches every journey of the booking in order and returns the first segment whose key
     * matches, or null; two segments with the same formatted date and route resolve to the first
     * one.
     */
    public static Segment findSegmentByKey(String segmentKey, Booking booking) {
        for (Journey journey : booking.getJourneys()) {
            for (Segment segment : journey.Segments) {
                if (BookingAddonsHelper.getSegmentKey(segment).equals(segmentKey)) {
                    return segment;
                }
            }
        }
        return null;
    }

    /**
     * Maps passenger number to the baggage allowance weight held on the original segment of an
     * existing booking. Returns null in the BOOKING flow and when the session finds no original
     * segment; any other flow requires the session to be a MyFlightSession, since the cast fails
     * otherwise.
     */
    private static Map<Integer, Integer> getBaggageAllowanceWeight(BookingSession bookingSession,
                                                                   Segment seg) {
        if (bookingSession.getFlowType() == FlowType.BOOKING) {
            return null;
        }

        MyFlightSession myFlightSession = (MyFlightSession) bookingSession;
        Segment departJourneySegment = myFlightSession.getOriginalSegment(seg);
        if (departJourneySegment == null) {
            return null;
        }

        Map<Integer, Integer> baggageAllowanceWeight = new HashMap<>();
        PaxSegment[] paxSegments = departJourneySegment.PaxSegments;
        // Without pax segments the result is an empty map, not null.
        if (paxSegments != null) {
            for (PaxSegment paxSegment : paxSegments) {
                // Null, zero and negative weights are left out, so a passenger only appears with a
                // positive allowance; a repeated passenger number keeps the last weight.
                if (paxSegment.getBaggageAllowanceWeight() != null
                        && paxSegment.getBaggageAllowanceWeight() > 0) {
                    baggageAllowanceWeight.put(paxSegment.getPassengerNumber(),
                            paxSegment.getBaggageAllowanceWeight());
                }
            }
        }
        return baggageAllowanceWeight;
    }

    /**
     * Key for selectedSSRs: category name, departure station, arrival station and passenger number
     * joined with no separator, e.g. BAGGAGE, KUL, SIN and 1 give BAGGAGEKULSIN1.
     */
    private static String getHashMapKey(AddonCategory category, PaxSSR paxSSR) {
        return category.name() + paxSSR.getDepartureStation() + paxSSR.getArrivalStation() +
                paxSSR.getPassengerNumber();
    }

    /**
     * Same cast rule as getBaggageAllowanceWeight: outside the BOOKING flow the session must be a
     * MyFlightSession, and only the journeys selected for check-in are used.
     */
    private static List<Journey> getJourneyList(BookingSession bookingSession) {
        return bookingSession.getFlowType() == FlowType.BOOKING ?
                bookingSession.getBooking().getJourneys() :
                ((MyFlightSession) bookingSession).getSelectedCheckinJourney();
    }

    /**
     * In other flows only the selected passengers are attached to each LocSegment.
     */
    private static List<Passenger> getPassengerList(BookingSession bookingSession) {
        return bookingSession.getFlowType() == FlowType.BOOKING ?
                bookingSession.getBooking().getPassengers() :
                ((MyFlightSession) bookingSession).getSelectedPassengers();
    }

    /**
     * Asks for every kind of SSR (inventory and non-inventory controlled, seat and non-seat
     * dependent) in the booking currency, for all booking passengers. The booking needs at least
     * one journey, because the first is read unconditionally. Leg keys come from the first journey
     * and, when present, the second; later journeys are not included.
     */
    public static SSRAvailabilityForBookingRequest buildSSRAvailabilityForBookingRequest(
            Booking booking) {
        SSRAvailabilityForBookingRequest req = new SSRAvailabilityForBookingRequest();
        req.setCurrencyCode(booking.getCurrencyCode());
        req.setInventoryControlled(true);
        req.setNonInventoryControlled(true);
        req.setSeatDependent(true);
        req.setNonSeatDependent(true);

        List<Integer> passengerNumberList = new ArrayList<>();
        for (Passenger pax : booking.getPassengers()) {
            passengerNumberList.add(pax.getPassengerNumber());
        }
        req.setPassengerNumberList(passengerNumberList);

        List<LegKey> segmentKeyList = new ArrayList<>();

        // Each segment becomes one LegKey built from its flight designator, scheduled departure
        // and stations; the response's SSR segments carry these leg keys back, and
        // populateLocSegmentList matches on them.
        for (Segment seg : booking.getJourneys().get(0).Segments) {
            LegKey legKey = new LegKey();
            legKey.setCarrierCode(seg.FlightDesignator.getCarrierCode());
            legKey.setFlightNumber(seg.FlightDesignator.getFlightNumber());
            legKey.setOpSuffix(seg.FlightDesignator.getOpSuffix());
            legKey.setDepartureDate(seg.STD);
            legKey.setDepartureStation(seg.DepartureStation);
            legKey.setArrivalStation(seg.ArrivalStation);

            segmentKeyList.add(legKey);
        }

        // The size check guards get(1), and a null second journey is skipped rather than read.
        if (booking.getJourneys().size() > 1 && booking.getJourneys().get(1) != null) {
            for (Segment seg : booking.getJourneys().get(1).Segments) {
                LegKey legKey = new LegKey();
                legKey.setCarrierCode(seg.FlightDesignator.getCarrierCode());
                legKey.setFlightNumber(seg.FlightDesignator.getFlightNumber());
                legKey.setOpSuffix(seg.FlightDesignator.getOpSuffix());
                legKey.setDepartureDate(seg.STD);
                legKey.setDepartureStation(seg.DepartureStation);
                legKey.setArrivalStation(seg.ArrivalStation);

                segmentKeyList.add(legKey);
            }
        }

        req.setSegmentKeyList(segmentKeyList);

        return req;
    }

    /**
     * Must stay in the same format as getSegmentKey, since the two are compared with equals in
     * findLocSegment.
     */
    public static String getSSRSegmentKey(SSRSegment segment) {
        LegKey legKey = segment.getLegKey();
        return new StringBuffer()
                .append(CalendarDateUtils.formatDate(legKey.getDepartureDate()))
                .append(legKey.getDepartureStation())
                .append(legKey.getArrivalStation())
                .toString();
    }

    /**
     * Formatted STD followed by departure and arrival station with no separator; two segments with
     * the same formatted date and route give the same key.
     */
    public static String getSegmentKey(Segment segment) {
        return new StringBuffer()
                .append(CalendarDateUtils.formatDate(segment.STD))
                .append(segment.DepartureStation)
                .append(segment.ArrivalStation)
                .toString();
    }

    /**
     * If SSRs purchased in an existing booking aren't available for selection,
     * we just retrieve the SSRs and make them selectable.
     */
    public static void handleAllPaxSSR(Booking booking, LocSegment locSegment) {
        // The carrier is looked up once from the segment's flight designator; when it is unknown,
        // every PaxSSR is skipped.
        Carrier carrier = CarrierDAO.getCarrier(locSegment.segment.FlightDesignator
                .getCarrierCode());

        // A sold PaxSSR is kept only if the add-on catalogue knows its code with a category and
        // the carrier lists the code.
        for (PaxSSR paxSSR : locSegment.segment.PaxSSRs) {
            String ssrCode = paxSSR.getSSRCode();
            Addon addon = AddonDAO.getAddon(ssrCode);
            if (addon == null || addon.category == null) {
                continue;
            }

            if (carrier == null || !carrier.SSRCodes.contains(ssrCode)) {
                continue;
            }

            String hashKey;
            // Meals are keyed by SSR code, so a passenger can hold several different meals on one
            // leg. Every other category is keyed by category name and holds one SSR per passenger
            // and leg.
            if (addon.category.equals(AddonCategory.MEAL.name())) {
                hashKey = getHashMapKey(addon.code, paxSSR);
            } else {
                hashKey = getHashMapKey(addon.category, paxSSR);
            }


            // An entry already selected under this key, such as one put there by isSoldSSR from
            // the availability response, is kept and not overwritten.
            if (locSegment.getSelectedLocSSR(hashKey) != null) {
                continue;
            }

            LocSSR locSSR = new LocSSR();
            locSSR.ssrCode = ssrCode;
            locSSR.name = AddonDAO.getName(addon);
            locSSR.category = addon.category;
            locSSR.passengerNumber = paxSSR.getPassengerNumber();
            locSSR.departureStation = paxSSR.getDepartureStation();
            locSSR.arrivalStation = paxSSR.getArrivalStation();

            // The price is always zero here; the currency stays unset when booking is null.
            if (booking != null) {
                locSSR.currency = booking.getCurrencyCode();
            }
            locSSR.price = BigDecimal.ZERO;

            locSegment.selectedSSRs.put(hashKey, locSSR);
        }
    }

    /**
     * When locSSR matches one of the segment's sold PaxSSRs, it is registered in selectedSSRs
     * under the same key scheme as handleAllPaxSSR and true is returned. A matching SSR without a
     * category returns false and is not selected.
     */
    private static boolean isSoldSSR(LocSegment locSegment, LocSSR locSSR) {
        for (PaxSSR paxSSR : locSegment.segment.PaxSSRs) {
            if (locSSR.isSameAsPaxSSR(paxSSR)) {
                if (locSSR.category == null) {
                    return false;
                }

                if (locSSR.category.equals(AddonCategory.MEAL.name())) {
                    locSegment.selectedSSRs.put(getHashMapKey(locSSR.ssrCode, paxSSR), locSSR);
                } else {
                    locSegment.selectedSSRs.put(getHashMapKey(locSSR.category, paxSSR), locSSR);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when the response has at least one entry for the code and no
     * inventory-controlled entry has fewer units than needed. A null response, or a code with no
     * entry, gives false. For example, with quantityNeeded 3 an inventory-controlled entry
     * offering 2 gives false at once, while entries that are not inventory controlled never block.
     */
    public static boolean isInventoryControlledAvailable(SSRAvailabilityForBookingResponse resp,
                                                         String ssrCode, int quantityNeeded) {

        boolean hasAvailableRecord = false;

        if (resp != null) {
            // Entries for the code on every segment are checked, so a shortage on any one leg
            // makes the whole result false.
            for (SSRSegment ssr : resp.getSSRSegmentList()) {
                List<AvailablePaxSSR> availablePaxSSRList = ssr.getAvailablePaxSSRList();

                for (AvailablePaxSSR availablePaxSSR : availablePaxSSRList) {
                    if (ssrCode.equals(availablePaxSSR.getSSRCode())) {
                        hasAvailableRecord = true;

                        if (availablePaxSSR.isInventoryControlled()
                                && availablePaxSSR.getAvailabile() < quantityNeeded) {
                            return false;
                        }
                    }
                }
            }
        }

        return hasAvailableRecord;

    }

    /**
     * Builds one LocJourney per journey of the current flow, each with one LocSegment per segment,
     * and fills their SSR lists from the response through populateLocSegmentList.
     */
    public static List<LocJourney> parseSSRAvailabilityForBookingResponse(
            SSRAvailabilityForBookingResponse resp,
            BookingSession bookingSession)
            throws Exception {

        FlowType flowType = bookingSession.getFlowType();
        List<Passenger> passengerList = getPassengerList(bookingSession);
        List<Journey> journeyList = getJourneyList(bookingSession);

        int journeyIndex = 0;
        int segmentIndex;

        List<LocJourney> locJourneys = new ArrayList<>();

        for (Journey journey : journeyList) {
            // The first journey is treated as outbound, and any flow with more than one journey
            // counts as a round trip.
            boolean isOutboundJourney = (journeyIndex == 0);
            boolean isRoundTrip = (journeyList.size() > 1);

            List<LocSegment> segmentList = new ArrayList<>();
            segmentIndex = 0;

            for (Segment segment : journey.Segments) {
                LocSegment locSegment = new LocSegment();
                locSegment.flowType = flowType;
                locSegment.isOutboundJourney = isOutboundJourney;
                locSegment.productClass = journey.getProductClass();
                locSegment.isMultiSegments = (journey.Segments.length > 1);

                locSegment.segment = segment;
                locSegment.passengers = passengerList;

                // Seat changes already made are carried over from the session's earlier
                // locJourneys at the same journey and segment index. A NullPointerException in
                // that chain, such as when locJourneys is still null, falls back to
                // LocPaxSeat.getLocPaxSeats for the segment.
                try {
                    locSegment.changedPaxSeats = bookingSession.locJourneys.get(journeyIndex)
                            .locSSRSegments.get(segmentIndex).changedPaxSeats;
                } catch (NullPointerException e) {
                    // changedPaxSeats has not been initialized before.
                    locSegment.changedPaxSeats = LocPaxSeat.getLocPaxSeats(segment);
                }
                locSegment.baggageAllowanceWeight = getBaggageAllowanceWeight(bookingSession, segment);
                segmentList.add(locSegment);
                segmentIndex++;
            }
            // Called per journey with only that journey's segments, so response segments of other
            // journeys find no match and are skipped there.
            BookingAddonsHelper.populateLocSegmentList(resp, segmentList, bookingSession);
            // journeyIndex is used 0-based for the session lookup above and pre-incremented here,
            // so the LocJourney gets a 1-based number: the first journey receives 1, and the next
            // loop reads the session at index 1.
            locJourneys.add(new LocJourney(segmentList, journey.JourneySellKey,
                    JourneyInfo.describe(journey), isOutboundJourney, isRoundTrip, ++journeyIndex));
        }

        return locJourneys;
    }

    /**
     * Handles every response segment that matches one of the given LocSegments and whose carrier
     * is known. Each offered SSR on it becomes per-passenger LocSSRs, which are added to the
     * segment's category lists.
     */
    private static void populateLocSegmentList(SSRAvailabilityForBookingResponse resp,
                                               List<LocSegment> locSegmentList,
                                               BookingSession bookingSession) {
        if (resp != null) {
            for (SSRSegment ssr : resp.getSSRSegmentList()) {
                LocSegment locSegment = LocJourneyHelper.findLocSegment(locSegmentList, ssr);
                if (locSegment == null) {
                    continue;
                }

                String carrierCode = ssr.getLegKey().getCarrierCode();
                Carrier carrier = CarrierDAO.getCarrier(carrierCode);
                if (carrier == null) {
                    continue;
                }

                for (AvailablePaxSSR availablePaxSSR : ssr.getAvailablePaxSSRList()) {
                    String ssrCode = availablePaxSSR.getSSRCode();
                    // Codes the carrier does not list, codes missing from the add-on catalogue and
                    // SSRs without any price are dropped.
                    if (!carrier.SSRCodes.contains(ssrCode)) {
                        continue;
                    }

                    Addon addon = AddonDAO.getAddon(ssrCode);
                    if (addon == null) {
                        continue;
                    }

                    if (availablePaxSSR.getPaxSSRPriceList() == null ||
                            availablePaxSSR.getPaxSSRPriceList().isEmpty()) {
                        continue;
                    }

                    // Only the first price entry is used; its fee supplies the charges, and its
                    // passenger numbers decide who gets a LocSSR.
                    PaxSSRPrice paxSSRPrice = availablePaxSSR.getPaxSSRPriceList().get(0);
                    List<BookingServiceCharge> serviceCharges = paxSSRPrice.getPaxFee().getServiceCharges();
                    List<Integer> passengerList = paxSSRPrice.getPassengerNumberList();

                    // If there's an ssr available but quantity is less than passengerList
                    if (availablePaxSSR.isInventoryControlled() &&
                            availablePaxSSR.getAvailabile() < passengerList.size()) {
                        // For example, 3 passengers against 2 units left drops the SSR for all of
                        // them, not just for one.
                        continue;
                    }


                    // Meal Arbitrary Filter
                    if (AddonCategory.MEAL.name().equals(addon.category)) {
                        // Meals that ArbitraryDAO lists for this departure and arrival pair are
                        // left out and logged.
                        Segment segment = locSegment.segment;

                        if (ArbitraryDAO.isMealInFilterList(segment.DepartureStation,
                                segment.ArrivalStation, ssrCode)) {
                            AppLogger.log("Meal Filter -- " + ssrCode);
                            continue;
                        }
                    }

                    // One LocSSR per passenger number in the price entry, all sharing the same
                    // code, charges and price.
                    for (Integer pax : passengerList) {
                        LocSSR locSSR = new LocSSR();
                        locSSR.ssrCode = ssrCode;
                        locSSR.name = AddonDAO.getName(addon);
                        locSSR.category = addon.category;
                        locSSR.passengerNumber = pax;
                        locSSR.price = ServiceChargeUtils.a(serviceCharges);
                        // The currency is read from the first service charge, so the charge list
                        // must hold at least one entry.
                        locSSR.currency = serviceCharges.get(0).CurrencyCode;
                        locSSR.departureStation = locSegment.segment.DepartureStation;
                        locSSR.arrivalStation = locSegment.segment.ArrivalStation;

                        locSSR.serviceCharges.addAll(serviceCharges);
                        locSSR.rank = addon.rank;
                        // Pre-selects this LocSSR in selectedSSRs when it matches an SSR already
                        // sold on the segment.
                        isSoldSSR(locSegment, locSSR);

                        String category = addon.category;
                        // Categories not tested below are still created and possibly selected, but
                        // added to no list. Seat discounts are listed only on outbound segments
                        // for which AddonSeatHelper.isIncludedInFareBundle is false.
                        if (AddonCategory.BAGGAGE.name().equals(category)) {
                            locSegment.baggageList.add(locSSR);
                        } else if (AddonCategory.MEAL.name().equals(category)) {
                            // Meals go to mealListExtra or mealList according to
                            // AddonMealDAO.isMealExtra, each with the matching meal item attached.
                            if (AddonMealDAO.isMealExtra(ssrCode)) {
                                locSSR.addonMeal = AddonMealDAO.getItemExtra(ssrCode);
                                locSegment.mealListExtra.add(locSSR);
                            } else {
                                locSSR.addonMeal = AddonMealDAO.getItem(ssrCode);
                                locSegment.mealList.add(locSSR);
                            }
                        } else if (AddonCategory.PRIORITY_CHECK_IN.name().equals(category)) {
                            locSegment.priorityCheckInList.add(locSSR);
                        } else if (AddonCategory.SPORTS.name().equals(category)) {
                            locSegment.sportsList.add(locSSR);
                        } else if (AddonCategory.LOUNGE.name().equals(category)) {
                            locSegment.loungeList.add(locSSR);
                        } else if (AddonCategory.SEAT_DISCOUNT.name().equals(category) &&
                                locSegment.isOutboundJourney &&
                                !AddonSeatHelper.isIncludedInFareBundle(locSegment.productClass)) {
                            locSegment.seatDiscountList.add(locSSR);
                        }
                    }
                }

                // Runs after the available SSRs are listed, so sold SSRs already matched keep
                // their priced entry. handleAllPaxSSR then adds, at zero price, only sold SSRs
                // whose key has no selected entry yet.
                if (bookingSession.getFlowType() != FlowType.BOOKING) {
                    // Outside the booking flow, init all pax SSRs found on the segment
                    handleAllPaxSSR(bookingSession.getBooking(), locSegment);
                }
            }
        }
    }

    /**
     * String overload of the selectedSSRs key, called with an SSR code for meals and a category
     * string otherwise; e.g. code X, KUL, SIN and passenger 2 give XKULSIN2.
     */
    private static String getHashMapKey(String ssrCode, PaxSSR paxSSR) {
        return ssrCode + paxSSR.getDepartureStation() + paxSSR.getArrivalStation()
                + paxSSR.getPassengerNumber();
    }
}
