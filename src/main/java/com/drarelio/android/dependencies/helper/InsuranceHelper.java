/*
 * Static checks on whether insurance is offered, charged or chosen for a booking, plus helpers
 * that turn dates into text. The availability check on a quote response feeds the selection check
 * on a BookingSession. The two shared formatters render dates in AppTimeZones.DEFAULT and give an
 * empty string for null.
 */
package com.drarelio.android.dependencies.helper;

import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponse;
import com.pritarel.navitaire.booking.Booking;

import shared.mobile.core.common.util.time.zone.AppTimeZones;
import shared.lib.core.base.support.common.util.CalendarDateUtils;
import com.pritarel.tma.navitaire.helper.NVPassengerFeeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InsuranceHelper {

    /**
     * SimpleDateFormat keeps state while it formats, so calls through these shared static
     * instances must not overlap across threads.
     */
    private static final SimpleDateFormat formatToYYYYMMDD = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    static {
        formatToYYYYMMDD.setTimeZone(AppTimeZones.DEFAULT);
    }

    private static final SimpleDateFormat formatToFull = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    static {
        formatToFull.setTimeZone(AppTimeZones.DEFAULT);
    }

    private static String formatDate(Date date) {
        if (date != null) {
            return CalendarDateUtils.format(date);
        }
        return "";
    }

    public static boolean isInsuranceAvailable(ChubbInsuranceQuoteResponse insuranceResponse) {
        // The status must be non-null. The match is exact and case-sensitive, so a status of
        // "success" gives false.
        return insuranceResponse != null &&
                insuranceResponse.getStatus().equals("Success");
    }

    public static boolean isInsuranceFeeExist(Booking booking) {
        // This is true when NVPassengerFeeHelper finds a newest fee for 0 and the code INS.
        return NVPassengerFeeHelper.getNewestPassengerFee(booking, 0, "INS") != null;
    }

    public static boolean isInsuranceSelected(BookingSession bookingSession) {
        // getInsuranceResponse is read as a field here, and the selection flag counts only when
        // the stored quote passes isInsuranceAvailable.
        return isInsuranceAvailable(bookingSession.getInsuranceResponse) &&
                bookingSession.isInsuranceSelected;
    }

    static String toFull(Date date) {
        if (date != null) {
            // The output has the shape yyyy-MM-dd'T'HH:mm:ss in AppTimeZones.DEFAULT, with no zone
            // suffix.
            return formatToFull.format(date);
        }
        return "";
    }

    public static String toYYYYMMDD(Date date) {
        if (date != null) {
            return formatToYYYYMMDD.format(date);
        }
        return "";
    }
}
