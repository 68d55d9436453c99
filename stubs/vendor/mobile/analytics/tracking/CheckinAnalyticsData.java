/*
 * Stores locator, journey key and passenger numbers; toString joins them with spaces.
 */
package vendor.mobile.analytics.tracking;

import java.util.Arrays;

/** Stand-in for the journey-analytics library's check-in data: booking, journey and passengers. */
public class CheckinAnalyticsData {
    private final String recordLocator;
    private final String journeyKey;
    private final String[] passengerNumbers;

    public CheckinAnalyticsData(String recordLocator, String journeyKey, String[] passengerNumbers) {
        this.recordLocator = recordLocator;
        this.journeyKey = journeyKey;
        this.passengerNumbers = passengerNumbers;
    }

    @Override
    public String toString() {
        return recordLocator + " " + journeyKey + " " + Arrays.toString(passengerNumbers);
    }
}
