package util;

import java.util.Calendar;
import java.util.Date;

/**
 * Time helpers for the scan SDK's event log.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** Whole seconds from start until now; 0 when there is no start. */
    public static int elapsedSince(Date start) {
        if (start == null) {
            return 0;
        }
        return (int) ((Calendar.getInstance().getTimeInMillis() - start.getTime()) / 1000);
    }
}
