/*
 * Reads fare data off a Journey's segments: the product class of the first fare, and fare sell
 * keys joined by "^" across segments. It also finds a segment's fare for a given product class and
 * computes the journey's adult price. The price adds up the service charges of the first "ADT"
 * PaxFare on each segment's chosen fare, and NVBookingCalculator sums either every charge or only
 * the given charge types.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.NavitaireEnums.ChargeType;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Fare;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.PaxFare;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Set;

import com.pritarel.navitaire.tma.util.NVBookingCalculator;

public class NVFareHelper {

    public static String getProductClass(Journey flight) {
        String journeyFareClass = null;
        try {
            // Any exception here, such as from a null or empty array, is swallowed, and the method
            // returns "" instead.
            journeyFareClass = flight.Segments[0].Fares[0].ProductClass;
        } catch (Exception e) {
        }

        return journeyFareClass == null ? "" : journeyFareClass;
    }

    public static String getFareSellKeyForJourney(Journey flight) {
        StringBuilder fareSellKey = new StringBuilder();
        String separator = "";
        for (Segment seg : flight.Segments) {
            // Always uses each segment's first fare; for two segments with keys A and B the result
            // is "A^B", and an empty Fares array throws.
            fareSellKey.append(separator).append(seg.Fares[0].FareSellKey);
            separator = "^";
        }
        return fareSellKey.toString();
    }

    public static String getFareSellKeyForJourney(Journey flight, String fareClass) {
        StringBuilder fareSellKey = new StringBuilder();
        String separator = "";
        for (Segment seg : flight.Segments) {
            // Segments with no fare of this class are skipped without leaving an empty slot, so if
            // only the second segment matches, the result is just its key with no leading "^".
            Fare fare = getFareByProductClass(seg, fareClass);
            if (fare != null) {
                fareSellKey.append(separator).append(fare.FareSellKey);
                separator = "^";
            }
        }
        return fareSellKey.toString();
    }

    public static Fare getFareByProductClass(Segment segment, String fareClass) {
        // A null class means the first fare. A non-null class with no matching fare returns null
        // rather than falling back to the first fare.
        if (fareClass != null) {
            for (Fare fare : segment.Fares) {
                if (fare != null && fareClass.equals(fare.ProductClass)) {
                    return fare;
                }
            }
            return null;
        } else {
            return segment.Fares[0];
        }
    }

    public static BigDecimal getJourneyPrice(Journey flight) {
        return getJourneyPrice(flight, null, null);
    }

    public static BigDecimal getJourneyPrice(Journey flight, String fareClass) {
        return getJourneyPrice(flight, fareClass, null);
    }

    public static BigDecimal getJourneyPriceWithoutDiscount(Journey flight, String fareClass) {
        return getJourneyPrice(flight, fareClass, NVBookingCalculator.DEFAULT_ADD_CHARGE_TYPES);
    }

    private static BigDecimal getJourneyPrice(Journey flight, String fareClass, Set<ChargeType> chargeCategories) {
        BigDecimal totalPrice = null;
        // The guard checks only the first segment's first fare; when it fails, the result is null,
        // not zero.
        if (flight.Segments.length != 0 && flight.Segments[0].Fares.length != 0 && flight.Segments[0].Fares[0].PaxFares.length != 0) {
            Collection<BookingServiceCharge> charges = new ArrayDeque<>();
            for (Segment seg : flight.Segments) {
                Fare productClass = getFareByProductClass(seg, fareClass);
                if (productClass != null) {
                    for (PaxFare fare : productClass.PaxFares) {
                        // Only the first adult PaxFare of each segment counts, so the result is a
                        // one-adult price; a segment without the class or without an "ADT" fare
                        // adds nothing.
                        if ("ADT".equals(fare.PaxType)) {
                            charges.addAll(fare.ServiceCharges);
                            break;
                        }
                    }
                }
            }

            // A null set sums every charge; getJourneyPriceWithoutDiscount passes
            // DEFAULT_ADD_CHARGE_TYPES to restrict which charge types are summed.
            if (chargeCategories != null) {
                totalPrice = NVBookingCalculator.sumServiceCharges(charges, chargeCategories);
            } else {
                totalPrice = NVBookingCalculator.sumServiceCharges(charges);
            }
        }

        return totalPrice;
    }
}
