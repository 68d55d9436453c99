package com.pritarel.tma.navitaire.helper;

import com.pritarel.api.model.JourneySegment;
import com.pritarel.api.model.SegmentSSRRequest;
import com.pritarel.tma.android.shared.lib.helper.Logger;

public class NVSegmentHelper {

    /**
     * Segments match by origin and destination only, so the same city pair on another flight or
     * date counts as the same segment.
     */
    public static boolean areSameSegment(JourneySegment journeySegment01, JourneySegment journeySegment02) {
        return journeySegment01.origin.equals(journeySegment02.origin)
                && journeySegment01.destination.equals(journeySegment02.destination);
    }

    public static boolean areSameSegment(JourneySegment journeySegment, SegmentSSRRequest segmentSSRRequest) {
        return journeySegment.origin.equals(segmentSSRRequest.getOrigin())
                && journeySegment.destination.equals(segmentSSRRequest.getDestination());
    }

    /**
     * Returns "" if the segment, its fares or the first fare is missing. The exception is logged,
     * not thrown.
     */
    public static String getProductClass(JourneySegment journeySegment) {
        String productClass = "";
        try {
            productClass = journeySegment.fares[0].productClass;
        } catch (Exception e) {
            Logger.e(e);
        }
        return productClass;
    }

    /**
     * Also returns "" with a log entry when the segment or its designator is null.
     */
    public static String getCarrierCode(JourneySegment journeySegment) {
        String carrierCode = "";
        try {
            carrierCode = journeySegment.flightDesignator.getCarrierCode();
        } catch (Exception e) {
            Logger.e(e);
        }
        return carrierCode;
    }
}
