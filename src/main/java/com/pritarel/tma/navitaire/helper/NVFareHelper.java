package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.ChargeCategory;
import com.pritarel.navitaire.data.Journey;
import com.pritarel.navitaire.data.JourneySegment;
import com.pritarel.navitaire.data.PaxFare;
import com.pritarel.navitaire.data.ProductClass;
import com.pritarel.navitaire.data.ServiceCharge;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Set;

public class NVFareHelper {

    /**
     * Any exception (null or empty segments or fares) gives "". Only the first fare of the first
     * segment is read, and a null productClass also becomes "".
     */
    public static String getProductClass(Journey flight) {
        String journeyFareClass = null;
        try {
            journeyFareClass = flight.segments[0].fares[0].productClass;
        } catch (Exception e) {
        }

        return journeyFareClass == null ? "" : journeyFareClass;
    }

    /**
     * Joins the first fare's sell key of each segment with "^". For example, keys "A" and "B" give
     * "A^B". The separator starts empty, so there is no leading "^". Every segment must have at
     * least one fare.
     */
    public static String getFareSellKeyForJourney(Journey flight) {
        StringBuilder fareSellKey = new StringBuilder();
        String separator = "";
        for (JourneySegment seg : flight.segments) {
            fareSellKey.append(separator).append(seg.fares[0].fareSellKey);
            separator = "^";
        }
        return fareSellKey.toString();
    }

    /**
     * Segments without the requested fare class are skipped, so the key can cover fewer segments
     * than the journey. It is "" if no segment has the class.
     */
    public static String getFareSellKeyForJourney(Journey flight, String fareClass) {
        StringBuilder fareSellKey = new StringBuilder();
        String separator = "";
        for (JourneySegment seg : flight.segments) {
            ProductClass fare = getFareByProductClass(seg, fareClass);
            if (fare != null) {
                fareSellKey.append(separator).append(fare.fareSellKey);
                separator = "^";
            }
        }
        return fareSellKey.toString();
    }

    /**
     * A null fareClass means the segment's first fare. When a class is given but not found, the
     * result is null.
     */
    public static ProductClass getFareByProductClass(JourneySegment segment, String fareClass) {
        if (fareClass != null) {
            for (ProductClass fare : segment.fares) {
                if (fare != null && fareClass.equals(fare.productClass)) {
                    return fare;
                }
            }
            return null;
        } else {
            return segment.fares[0];
        }
    }

    public static BigDecimal getJourneyPrice(Journey flight) {
        return getJourneyPrice(flight, null, null);
    }

    public static BigDecimal getJourneyPrice(Journey flight, String fareClass) {
        return getJourneyPrice(flight, fareClass, null);
    }

    /**
     * Limits the sum to NVBookingCalculator.DEFAULT_ADD_CHARGE_TYPES instead of summing all
     * charges.
     */
    public static BigDecimal getJourneyPriceWithoutDiscount(Journey flight, String fareClass) {
        return getJourneyPrice(flight, fareClass, NVBookingCalculator.DEFAULT_ADD_CHARGE_TYPES);
    }

    /**
     * Returns null, not zero, when the first segment has no fares or its first fare has no pax
     * fares. Only the first "ADT" pax fare of each segment is counted, so segments that lack the
     * class or have no adult fare add nothing.
     */
    private static BigDecimal getJourneyPrice(Journey flight, String fareClass, Set<ChargeCategory> chargeCategories) {
        BigDecimal totalPrice = null;
        if (flight.segments.length != 0 && flight.segments[0].fares.length != 0 && flight.segments[0].fares[0].paxFares.length != 0) {
            Collection<ServiceCharge> charges = new ArrayDeque<>();
            for (JourneySegment seg : flight.segments) {
                ProductClass productClass = getFareByProductClass(seg, fareClass);
                if (productClass != null) {
                    for (PaxFare fare : productClass.paxFares) {
                        if ("ADT".equals(fare.paxType)) {
                            charges.addAll(fare.charges);
                            break;
                        }
                    }
                }
            }

            if (chargeCategories != null) {
                totalPrice = NVBookingCalculator.sumServiceCharges(charges, chargeCategories);
            } else {
                totalPrice = NVBookingCalculator.sumServiceCharges(charges);
            }
        }

        return totalPrice;
    }
}
