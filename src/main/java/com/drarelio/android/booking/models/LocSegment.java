/*
 * Holds the add-on state of one flight segment: the offered SSR lists by kind, the passengers and
 * a map of chosen items. Each chosen item is keyed by a category or addon code, the segment's two
 * stations and the passenger number. Puts and removes that go through putSelectedSSR or
 * removeSelectedSSR post cart events on the shared bus. The WithoutEvent variants change only the
 * map. Analytics calls read flowType and segment, so both must be set first.
 */
package com.drarelio.android.booking.models;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drarelio.android.HKApplication;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.cart.CartBookingAddEvent;
import com.drarelio.android.eventbus.cart.CartBookingRemoveEvent;
import com.drarelio.android.utils.analytics.KeyValuePair;
import com.drarelio.android.utils.analytics.KeyValuePairList;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.Segment;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocSegment {
    public Segment segment;
    public List<LocSSR> mealList = new ArrayList<>();
    public List<LocSSR> mealListExtra = new ArrayList<>();

    public List<LocSSR> baggageList = new ArrayList<>();

    // Priority Check-in Handling
    public List<LocSSR> priorityCheckInList = new ArrayList<>();

    // Sports Baggage Handling
    public List<LocSSR> sportsList = new ArrayList<>();
    public List<LocSSR> loungeList = new ArrayList<>();
    public List<LocSSR> seatDiscountList = new ArrayList<>();

    public List<Passenger> passengers;

    public boolean isMultiSegments;
    public boolean isOutboundJourney;

    public FlowType flowType;

    public Map<Integer, Integer> baggageAllowanceWeight;

    public String productClass;

    public List<LocPaxSeat> changedPaxSeats;

    public HashMap<Integer, Integer> paxSeatgroups = new HashMap<>();

    /**
     * Linear scan for the first entry with the passenger's number and the given code, or null;
     * passenger must be non-null.
     */
    public static LocSSR findLocSSR(List<LocSSR> locSSRs, Passenger passenger, String ssrCode) {
        for (LocSSR locSSR : locSSRs) {
            if (locSSR.passengerNumber == passenger.getPassengerNumber()
                    && locSSR.ssrCode.equals(ssrCode)) {
                return locSSR;
            }
        }
        return null;
    }

    /**
     * Because of the key shape, each passenger has at most one selection per category or addon
     * code on this segment, and a later put replaces the earlier one.
     */
    public Map<String, LocSSR> selectedSSRs = new HashMap<>();

    private void putSelectedSSR(String hashMapKey, LocSSR locSSR) {
        // Replacing a selection first posts a removal for the old item, so the cart never holds
        // both. NO_BAG entries are never posted to the cart, so no removal is sent for them
        // either.
        if (selectedSSRs.containsKey(hashMapKey)) {
            LocSSR selectedLocSSR = selectedSSRs.get(hashMapKey);
            if (!selectedLocSSR.ssrCode.equals("NO_BAG")) {
                BusProvider.getInstance().post(new CartBookingRemoveEvent(selectedLocSSR));
            }
        }
        selectedSSRs.put(hashMapKey, locSSR);
        // The add is logged to analytics even for NO_BAG, but only real items are posted to the
        // cart.
        trackAddSSRtoCart(locSSR.ssrCode, locSSR.category, locSSR.price, locSSR.currency);
        if (!locSSR.ssrCode.equals("NO_BAG")) {
            BusProvider.getInstance().post(new CartBookingAddEvent(locSSR));
        }
    }

    /**
     * A missing key does nothing; a NO_BAG entry leaves the map without any cart event.
     */
    private void removeSelectedSSR(String hashMapKey) {
        if (selectedSSRs.containsKey(hashMapKey)) {
            LocSSR selectedLocSSR = selectedSSRs.get(hashMapKey);
            if (!selectedLocSSR.ssrCode.equals("NO_BAG")) {
                BusProvider.getInstance().post(new CartBookingRemoveEvent(selectedLocSSR));
            }
            selectedSSRs.remove(hashMapKey);
        }
    }

    public boolean hasSweetSeat = false;

    /**
     * Logs an event named extra with id, category, flow name, price and quantity 1. The price is
     * cut to a whole number by intValue, so 12.90 is logged as 12. A null flowType or value
     * throws.
     */
    private void trackAddSSRtoCart(String itemId, String itemCategory, BigDecimal value, String currencyCode) {

        KeyValuePairList keyValuePairList = new KeyValuePairList();

        keyValuePairList.add(new KeyValuePair(FirebaseAnalytics.Param.ITEM_ID, itemId));
        keyValuePairList.add(new KeyValuePair(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory));

        keyValuePairList.add(new KeyValuePair("flow", flowType.name()));

        keyValuePairList.add(new KeyValuePair(FirebaseAnalytics.Param.PRICE, value.intValue()));

        keyValuePairList.add(new KeyValuePair(FirebaseAnalytics.Param.CURRENCY, currencyCode));

        keyValuePairList.add(new KeyValuePair(FirebaseAnalytics.Param.QUANTITY, 1));

        HKApplication.getInstance().getmFirebaseAnalytics().logEvent("extra", keyValuePairList.toBundle());

    }

    /**
     * The map entry is removed whenever passenger and category are set. Analytics fires only when
     * itemId is present, and then locSSR and its price must be non-null.
     */
    public void removeSelectedLocSSR(String itemId, Passenger passenger, AddonCategory category, LocSSR locSSR) {
        if (passenger != null && category != null) {
            removeSelectedSSR(getHashMapKey(passenger, category));
            if (itemId != null) {
                trackRemoveSSRtoCart(itemId, category.name(), locSSR.price, locSSR.currency);
            }
        }
    }

    /**
     * Updates only the map, with no cart event and no analytics; any entry already under the key
     * is replaced silently.
     */
    public void putSelectedLocSSRWithoutEvent(Passenger passenger, AddonCategory category, LocSSR locSSR) {
        if (passenger != null && category != null && locSSR != null) {
            String key = getHashMapKey(passenger, category);
            selectedSSRs.put(key, locSSR);
        }
    }

    public void putSelectedLocSSR(Passenger passenger, AddonCategory category, LocSSR locSSR) {
        if (passenger != null && category != null && locSSR != null) {
            putSelectedSSR(getHashMapKey(passenger, category), locSSR);
        }
    }

    /**
     * Map-only counterpart of removeSelectedLocSSR, with no cart event and no analytics.
     */
    public void removeSelectedLocSSRWithoutEvent(Passenger passenger, AddonCategory category) {
        if (passenger != null && category != null) {
            String key = getHashMapKey(passenger, category);
            if (selectedSSRs.containsKey(key)) {
                selectedSSRs.remove(key);
            }
        }
    }

    /**
     * Same payload as the add tracking but without a quantity, logged as the standard
     * remove-from-cart event.
     */
    public void trackRemoveSSRtoCart(String itemId, String itemCategory, BigDecimal value, String currencyCode) {

        KeyValuePairList keyValuePairList = new KeyValuePairList();

        keyValuePairList.add(new KeyValuePair(FirebaseAnalytics.Param.ITEM_ID, itemId));
        keyValuePairList.add(new KeyValuePair(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory));

        keyValuePairList.add(new KeyValuePair("flow", flowType.name()));

        keyValuePairList.add(new KeyValuePair(FirebaseAnalytics.Param.PRICE, value.intValue()));

        keyValuePairList.add(new KeyValuePair(FirebaseAnalytics.Param.CURRENCY, currencyCode));

        HKApplication.getInstance().getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, keyValuePairList.toBundle());

    }

    /**
     * Joins category name, departure, arrival and passenger number with no separator, so BAGGAGE
     * from AAA to BBB for passenger 0 gives BAGGAGEAAABBB0. Addon-code keys share this map, so a
     * code equal to a category name reaches the same entry.
     */
    public String getHashMapKey(Passenger passenger, AddonCategory category) {
        return category.name() + segment.DepartureStation + segment.ArrivalStation + passenger.getPassengerNumber();
    }

    public String getHashMapKey(int passengerNumber, AddonCategory category) {
        return category.name() + segment.DepartureStation + segment.ArrivalStation + passengerNumber;
    }

    public LocSSR getSelectedLocSSR(Passenger passenger, AddonCategory category) {
        if (passenger != null) {
            return getSelectedLocSSR(getHashMapKey(passenger, category));
        }
        return null;
    }

    public LocSSR getSelectedLocSSR(int passengerNumber, AddonCategory category) {
        return getSelectedLocSSR(getHashMapKey(passengerNumber, category));
    }

    /**
     * Scans the values rather than building keys, so it matches on each entry's category field.
     * Entries stored under addon-code keys are included when that field matches. Both arguments
     * must be non-null.
     */
    public List<LocSSR> getSelectedLocSSRs(Passenger passenger, AddonCategory category) {
        List<LocSSR> subSelectedSSRs = new ArrayList<>();
        for (LocSSR locSSR : selectedSSRs.values()) {
            if (locSSR.passengerNumber == passenger.getPassengerNumber() && category.name().equals(locSSR.category)) {
                subSelectedSSRs.add(locSSR);
            }
        }
        return subSelectedSSRs;
    }

    public String getHashMapKey(Passenger passenger, String addonCode) {
        return addonCode + segment.DepartureStation + segment.ArrivalStation + passenger.getPassengerNumber();
    }

    public String getHashMapKey(int passengerNumber, String addonCode) {
        return addonCode + segment.DepartureStation + segment.ArrivalStation + passengerNumber;
    }

    public LocSSR getSelectedLocSSR(String hashMapKey) {
        return selectedSSRs.get(hashMapKey);
    }

    public LocSSR getSelectedLocSSR(Passenger passenger, String addonCode) {
        if (passenger != null) {
            return getSelectedLocSSR(getHashMapKey(passenger, addonCode));
        }
        return null;
    }

    public void putSelectedLocSSR(Passenger passenger, String addonCode, LocSSR locSSR) {
        if (passenger != null && locSSR != null) {
            putSelectedSSR(getHashMapKey(passenger, addonCode), locSSR);
        }
    }

    public void putSelectedLocSSR(int passengerNumber, AddonCategory category, LocSSR locSSR) {
        if (locSSR != null) {
            putSelectedSSR(getHashMapKey(passengerNumber, category), locSSR);
        }
    }

    public void removeSelectedLocSSR(Passenger passenger, String addonCode, LocSSR locSSR) {
        if (passenger != null && addonCode != null) {
            removeSelectedSSR(getHashMapKey(passenger, addonCode));
            // Always logged under the MEAL category whatever the code is, and locSSR must be
            // non-null for its price.
            trackRemoveSSRtoCart(addonCode, AddonCategory.MEAL.name(), locSSR.price, locSSR.currency);
        }
    }

    /**
     * Removes the entry with a cart event but logs no analytics.
     */
    public void removeSelectedLocSSR(int passengerNumber, String addonCode) {
        if (addonCode != null) {
            removeSelectedSSR(getHashMapKey(passengerNumber, addonCode));
        }
    }

    /**
     * Returns 1 or 2 based only on isOutboundJourney.
     */
    public int getFCSegmentSequence() {
        return isOutboundJourney ? 1 : 2;
    }

    public String getDepArr() {
        return segment.DepartureStation + segment.ArrivalStation;
    }

    /**
     * Matches on departure time and both stations only; flight number is not compared, and all
     * three fields must be non-null on this segment.
     */
    public boolean isSameSegment(Segment segment) {
        return this.segment.STD.equals(segment.STD)
                && this.segment.DepartureStation.equals(segment.DepartureStation)
                && this.segment.ArrivalStation.equals(segment.ArrivalStation);
    }

    /**
     * Returns getCopy of the first extra meal with that code, or null when the code is absent.
     */
    public LocSSR getLocMealExtra(String ssrCode) {
        for (LocSSR locSSR : mealListExtra) {
            if (locSSR.ssrCode.equals(ssrCode)) {
                return locSSR.getCopy();
            }
        }
        return null;
    }

    /**
     * Returns segment reference + stations
     */
    public String getFlightReference() {
        String STD = CalendarDateUtils.formatStd(segment.STD);

        String carrierCode = segment.getCarrierCode();

        // Left-pads the carrier code with spaces to 3 characters, so AB becomes " AB"; longer
        // codes are kept whole.
        while (carrierCode.length() < 3) {
            carrierCode = " " + carrierCode;
        }

        String flightNumber = segment.FlightDesignator_2.getFlightNumber();
        // Strips leading zeros, then left-pads to 4 characters, so 0052 becomes "  52" and an
        // all-zero number becomes four spaces.
        while (flightNumber.length() > 0 && flightNumber.startsWith("0")) {
            flightNumber = flightNumber.substring(1);
        }

        while (flightNumber.length() < 4) {
            flightNumber = " " + flightNumber;
        }

        String opSuffix = segment.FlightDesignator_2.getOpSuffix();
        // An empty suffix becomes one space, so the fields after it stay in fixed columns.
        if (opSuffix.length() == 0) {
            opSuffix = " ";
        }

        // The reference is the formatted STD, carrier, number and suffix, then both stations, for
        // example STD + " AB  52 AAABBB".
        return (STD
                + carrierCode
                + flightNumber
                + opSuffix
                + segment.DepartureStation
                + segment.ArrivalStation);
    }
}
