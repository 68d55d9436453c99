/*
 * Turns dates and SSRs into short strings for the log, and writes one line per segment.
 */
package com.drarelio.android.helper;

import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import logging.AppLogger;

/**
 * Readable one-line forms of search dates and add-on SSRs for the debug log.
 */
public class MyLogger {

    private static String format(Date date) {
        // Formats with a new formatter on each call; null dates print as "-".
        return date == null ? "-" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static String printSearchDates(Date... dates) {
        return printSearchDates(Arrays.asList(dates));
    }

    public static String printSearchDates(List<Date> dates) {
        StringBuilder sb = new StringBuilder();
        for (Date date : dates) {
            // Entries are joined by ", "; an empty list gives "".
            if (sb.length() > 0) sb.append(", ");
            sb.append(format(date));
        }
        return sb.toString();
    }

    public static String printLocSSR(LocSSR ssr) {
        // Prints the fields in a fixed order; null fields appear as "null".
        if (ssr == null) return "null";
        return ssr.ssrCode + " pax " + ssr.passengerNumber + " " + ssr.departureStation + "-" + ssr.arrivalStation
                + " rank " + ssr.rank + " " + ssr.price + " " + ssr.currency;
    }

    public static void printOutLocSegments(List<LocSegment> segments) {
        if (segments == null) return;
        for (LocSegment segment : segments) {
            // Logs one line per segment: "DEP-ARR", or "no segment" when the inner segment is
            // null.
            AppLogger.log(segment.segment != null ? segment.segment.DepartureStation + "-" + segment.segment.ArrivalStation : "no segment");
        }
    }
}
