/*
 * Compares segments by route, and reads a segment's product class and carrier code, logging any
 * failure and falling back to an empty string.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.SegmentSSRRequest;
import com.pritarel.tma.android.shared.lib.helper.Logger;

public class NVSegmentHelper {

    /**
     * Segments count as the same when their departure and arrival stations match. Flight and time
     * are not compared, so two flights on one route compare equal.
     */
    public static boolean areSameSegment(Segment journeySegment01, Segment journeySegment02) {
        return journeySegment01.DepartureStation.equals(journeySegment02.DepartureStation)
                && journeySegment01.ArrivalStation.equals(journeySegment02.ArrivalStation);
    }

    public static boolean areSameSegment(Segment journeySegment, SegmentSSRRequest segmentSSRRequest) {
        return journeySegment.DepartureStation.equals(segmentSSRRequest.getDepartureStation())
                && journeySegment.ArrivalStation.equals(segmentSSRRequest.getArrivalStation());
    }

    /**
     * Any failure, such as no fares or a null segment, is logged and gives an empty string. A
     * first fare whose product class is null gives null.
     */
    public static String getProductClass(Segment journeySegment) {
        String productClass = "";
        try {
            productClass = journeySegment.Fares[0].ProductClass;
        } catch (Exception e) {
            Logger.e(e);
        }
        return productClass;
    }

    /**
     * A null segment or designator is logged and gives an empty string.
     */
    public static String getCarrierCode(Segment journeySegment) {
        String carrierCode = "";
        try {
            carrierCode = journeySegment.FlightDesignator.getCarrierCode();
        } catch (Exception e) {
            Logger.e(e);
        }
        return carrierCode;
    }
}
