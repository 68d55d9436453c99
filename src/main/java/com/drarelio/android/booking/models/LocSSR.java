package com.drarelio.android.booking.models;

import com.drarelio.android.models.json.AddonMeal;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.PaxSSR;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * An SSR chosen in the booking flow (baggage, meals, seats, infants): whose it is, on which leg,
 * its code, add-on category and price, and the Navitaire PaxSSR it stands for.
 */
public class LocSSR {

    public int passengerNumber;
    public String departureStation;
    public String arrivalStation;
    public String ssrCode;
    public String category;
    public String name;
    public int rank;
    public BigDecimal price;
    public String currency;
    public AddonMeal addonMeal;
    public ArrayList<BookingServiceCharge> serviceCharges = new ArrayList<>();

    public LocSSR getCopy() {
        LocSSR copy = new LocSSR();
        copy.passengerNumber = passengerNumber;
        copy.departureStation = departureStation;
        copy.arrivalStation = arrivalStation;
        copy.ssrCode = ssrCode;
        copy.category = category;
        copy.name = name;
        copy.rank = rank;
        copy.price = price;
        copy.currency = currency;
        copy.addonMeal = addonMeal;
        copy.serviceCharges = new ArrayList<>(serviceCharges);
        copy.journeyBasedPrice = journeyBasedPrice;
        copy.mainSSR = mainSSR;
        copy.isOriginSelected = isOriginSelected;
        return copy;
    }

    /** Same passenger, same leg and same SSR code. */
    public boolean isSame(LocSSR other) {
        return other != null && passengerNumber == other.passengerNumber
                && equal(departureStation, other.departureStation)
                && equal(arrivalStation, other.arrivalStation)
                && equal(ssrCode, other.ssrCode);
    }

    /** Whether this is the SSR that the booking holds as paxSSR. */
    public boolean isSameAsPaxSSR(PaxSSR paxSSR) {
        return paxSSR != null && paxSSR.getPassengerNumber() != null
                && passengerNumber == paxSSR.getPassengerNumber()
                && equal(departureStation, paxSSR.getDepartureStation())
                && equal(arrivalStation, paxSSR.getArrivalStation())
                && equal(ssrCode, paxSSR.getSSRCode());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public BigDecimal journeyBasedPrice;
    public String mainSSR;
    public boolean isOriginSelected;
}
