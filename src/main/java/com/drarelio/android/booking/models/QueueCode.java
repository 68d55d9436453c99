/*
 * Holds string queue code constants; getItineraryQueueCode returns the ITIN value.
 */
package com.drarelio.android.booking.models;

public class QueueCode {
    public static final String ITIN     = "ITIN";
    public static final String BODPAS  = "BODPAS";
    public static final String SMS      = "SMS";

    public static String getItineraryQueueCode() {
        return ITIN;
    }
}
