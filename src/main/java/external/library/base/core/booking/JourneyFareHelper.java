package external.library.base.core.booking;

import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Fare;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.PaxFare;
import com.pritarel.navitaire.booking.Segment;

import java.math.BigDecimal;

/**
 * Adult fare prices of an availability journey per product class (fare family). A journey's price
 * in a class is the sum over its segments; a class that one segment lacks has no price (null).
 * The original price counts the fare price and surcharges; the price also takes off every other
 * charge of the fare (its discounts).
 */
public class JourneyFareHelper {

    private static final String FARE_PRICE = "FarePrice";
    private static final String FARE_SURCHARGE = "FareSurcharge";

    /** The journey's own product class, else the class of its first segment's first fare. */
    public static String getProductClass(Journey journey) {
        if (journey.getProductClass() != null) {
            return journey.getProductClass();
        }
        Fare first = firstFare(journey);
        return first != null ? first.ProductClass : "";
    }

    public static BigDecimal getFare(Journey journey, String productClass) {
        return sum(journey, productClass, true);
    }

    public static BigDecimal getOriginalFare(Journey journey, String productClass) {
        return sum(journey, productClass, false);
    }

    /** The cheapest price over the product classes the journey offers, or null if none. */
    public static BigDecimal getLowestFare(Journey journey) {
        if (journey.Segments == null || journey.Segments.length == 0 || journey.Segments[0].Fares == null) {
            return null;
        }
        BigDecimal lowest = null;
        for (Fare fare : journey.Segments[0].Fares) {
            BigDecimal price = getFare(journey, fare.ProductClass);
            if (price != null && (lowest == null || price.compareTo(lowest) < 0)) {
                lowest = price;
            }
        }
        return lowest;
    }

    private static Fare firstFare(Journey journey) {
        if (journey.Segments == null || journey.Segments.length == 0) return null;
        Fare[] fares = journey.Segments[0].Fares;
        return fares != null && fares.length > 0 ? fares[0] : null;
    }

    private static BigDecimal sum(Journey journey, String productClass, boolean withDiscounts) {
        if (journey.Segments == null || journey.Segments.length == 0 || productClass == null) {
            return null;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Segment segment : journey.Segments) {
            Fare fare = findFare(segment, productClass);
            PaxFare paxFare = fare != null ? adultPaxFare(fare) : null;
            if (paxFare == null) {
                return null;
            }
            total = total.add(price(paxFare, withDiscounts));
        }
        return total;
    }

    private static Fare findFare(Segment segment, String productClass) {
        if (segment.Fares == null) return null;
        for (Fare fare : segment.Fares) {
            if (productClass.equals(fare.ProductClass)) {
                return fare;
            }
        }
        return null;
    }

    private static PaxFare adultPaxFare(Fare fare) {
        if (fare.PaxFares == null || fare.PaxFares.length == 0) return null;
        for (PaxFare paxFare : fare.PaxFares) {
            if ("ADT".equals(paxFare.PaxType)) {
                return paxFare;
            }
        }
        return fare.PaxFares[0];
    }

    private static BigDecimal price(PaxFare paxFare, boolean withDiscounts) {
        if (paxFare.ServiceCharges == null || paxFare.ServiceCharges.isEmpty()) {
            return paxFare.getFarePrice() != null ? paxFare.getFarePrice() : BigDecimal.ZERO;
        }
        BigDecimal price = BigDecimal.ZERO;
        for (BookingServiceCharge charge : paxFare.ServiceCharges) {
            if (charge.Amount == null) continue;
            if (FARE_PRICE.equals(charge.ChargeType) || FARE_SURCHARGE.equals(charge.ChargeType)) {
                price = price.add(charge.Amount);
            } else if (withDiscounts) {
                price = price.subtract(charge.Amount);
            }
        }
        return price;
    }
}
