/*
 * Decides whether a booking may be loaded in the app. It passes when CheckinHelper's passenger
 * limit allows it, or when its agent code or POS organization code is in MMBHelper's whitelists.
 * Whitelisted channels can therefore exceed the passenger limit.
 */
package com.drarelio.android.booking.helper.myflight;

import com.drarelio.android.booking.helper.checkin.CheckinHelper;
import com.drarelio.android.booking.helper.mmb.MMBHelper;
import com.pritarel.navitaire.booking.Booking;

public class MyFlightHelper {

    public static boolean isAllowedToLoadInApp(final Booking booking) {

        // The result always equals isAllowedByMaxPassengers.
        if (isAllowedByMaxPassengers(booking)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isAllowedByMaxPassengers(final Booking booking) {
        return CheckinHelper.isBookingAllowedByMaxPassengers(booking) || isAgentAllowed(booking);
    }

    private static boolean isAgentAllowed(final Booking booking) {
        final String bookingAgentCode = booking.getAgentCode();
        final String organizationCode =
                booking.getPOS() != null ? booking.getPOS().getOrganizationCode() : null;

        // Unlike OTAHelper, this checks the organization whitelist instead of ArbitraryDAO. A
        // missing POS gives a null code, which is not in the set.
        return MMBHelper.WHITELISTED_AGENT.contains(bookingAgentCode)
                || MMBHelper.WHITELISTED_ORGANIZATION_CODE.contains(organizationCode);
    }
}
