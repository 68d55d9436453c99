/*
 * Answers the Japan insurance checks: both methods return false for every argument, so callers
 * that branch on them always take the other path.
 */
package com.drarelio.android.dependencies.helper;

import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.booking.Booking;

public class InsuranceHelperJapan {

    private static final String COUNTRY_CODE_JP = "JP";

    public static boolean isJapanInsurance(Booking booking) {
        return false;
    }

    public static boolean isJapanInsuranceSelected(BookingSession bookingSession) {
        return false;
    }
}
