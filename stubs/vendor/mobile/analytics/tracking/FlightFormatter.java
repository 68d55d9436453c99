package vendor.mobile.analytics.tracking;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the journey-analytics library's flight keys: a segment is
 * "UO123_HKG_20260101T0930_NRT_20260101T1430", a journey its segment keys joined by "|".
 */
public class FlightFormatter {

    public static String formatSegmentKey(String carrierCode, String flightNumber, String departureStation,
                                          Date std, String arrivalStation, Date sta) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmm", Locale.US);
        return carrierCode.trim() + flightNumber.trim() + "_" + departureStation + "_" + format.format(std)
                + "_" + arrivalStation + "_" + format.format(sta);
    }

    public static String formatJourneyKey(String... segmentKeys) {
        return String.join("|", segmentKeys);
    }
}
