package com.drarelio.android.helper;

import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;

import logging.AppLogger;

import java.util.List;

/**
 * Readable log lines for the local SSR model while add-ons are worked out.
 */
public class MyLogger {

    /** One SSR as "pax 0 BG20 HKG-NRT rank 2 120 HKD". */
    public static String printLocSSR(LocSSR locSSR) {
        if (locSSR == null) {
            return "null";
        }
        return "pax " + locSSR.passengerNumber + " " + locSSR.ssrCode + " " + locSSR.departureStation
                + "-" + locSSR.arrivalStation + " rank " + locSSR.rank + " " + locSSR.price + " " + locSSR.currency;
    }

    public static void printOutLocSegments(List<LocSegment> locSegments) {
        if (locSegments == null) {
            return;
        }
        for (LocSegment locSegment : locSegments) {
            AppLogger.log("Segment " + (locSegment.segment == null ? "?" : locSegment.segment.DepartureStation + "-"
                    + locSegment.segment.ArrivalStation) + " selected SSRs: " + locSegment.selectedSSRs.size());
            for (LocSSR locSSR : locSegment.selectedSSRs.values()) {
                AppLogger.log("  " + printLocSSR(locSSR));
            }
        }
    }
}
