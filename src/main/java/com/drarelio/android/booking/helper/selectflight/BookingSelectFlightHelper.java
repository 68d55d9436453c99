/*
 * Finds the cheapest fare in a day of journeys and whether any leg of a journey needs government
 * approval. Prices come from NVFareHelper for each journey. The approval checks go from a journey
 * to its segments to their legs and stop at the first flagged leg. A null journey, segment, leg,
 * leg list or leg info counts as not needing approval.
 */
package com.drarelio.android.booking.helper.selectflight;

import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.JourneyDateMarket;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.Segment;

import com.pritarel.tma.navitaire.helper.NVFareHelper;

import java.math.BigDecimal;

public class BookingSelectFlightHelper {

    public static BigDecimal getLowestPriceForDay(JourneyDateMarket journeyDay) {
        BigDecimal flightPriceLowest = null;
        for (Journey journey : journeyDay.Journeys) {
            BigDecimal flightPrice = NVFareHelper.getJourneyPrice(journey);
            // Journeys without a price are skipped, so the result is null when none has one. The
            // strict less-than keeps the first of equal fares: for 120, 95, 95.00 the first 95
            // wins.
            if (flightPrice != null && (flightPriceLowest == null || flightPrice.compareTo(flightPriceLowest) < 0)) {
                flightPriceLowest = flightPrice;
            }
        }
        return flightPriceLowest;
    }

    public static boolean isSubjectToGovtApproval(Journey journey) {
        if (journey == null || journey.Segments == null) {
            return false;
        }
        for (Segment segment : journey.Segments) {
            if (isSubjectToGovtApproval(segment)) {
                return true;
            }
        }

        return false;
    }

    private static boolean isSubjectToGovtApproval(Segment segment) {
        if (segment == null || segment.Legs == null) {
            return false;
        }
        for (Leg leg : segment.Legs) {
            if (isSubjectToGovtApproval(leg)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSubjectToGovtApproval(Leg leg) {
        return (leg != null
                && leg.getLegInfo() != null
                && leg.getLegInfo().subjectToGovtApproval);
    }
}
