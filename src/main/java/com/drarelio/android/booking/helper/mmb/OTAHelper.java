/*
 * Decides whether a booking's sales channel supports self-service management. GDS bookings are
 * excluded, and the booking agent must be in MMBHelper's whitelist or be allowed by ArbitraryDAO.
 * isHidden applies this only outside the booking flow.
 */
package com.drarelio.android.booking.helper.mmb;

import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dao.ArbitraryDAO;
import com.pritarel.navitaire.booking.Booking;

public class OTAHelper {
    public static boolean isSupported(Booking booking) {
        return !isGDSBooking(booking)
                && isAgentWhitelisted(booking);
    }

    public static boolean isGDSBooking(Booking booking) {
        // The POS agent code is compared case-insensitively. A null booking or POS means not GDS.
        return booking != null
                && booking.getPOS() != null
                && "GDSMaster".equalsIgnoreCase(booking.getPOS().getAgentCode());
    }

    public static boolean isAgentWhitelisted(Booking booking) {
        // The whitelist test uses the booking's own agent code, while the GDS test uses the POS
        // agent code.
        final String bookingAgentCode = booking.getAgentCode();
        final String organizationCode =
                booking.getPOS() != null ? booking.getPOS().getOrganizationCode() : null;

        return MMBHelper.WHITELISTED_AGENT.contains(bookingAgentCode)
                || ArbitraryDAO.isAgentAllowedMMB(bookingAgentCode, organizationCode);
    }

    public static boolean isHidden(Booking booking, FlowType flowType) {
        // Never hidden during the BOOKING flow, whatever the booking's channel.
        return FlowType.BOOKING != flowType && !isSupported(booking);
    }
}
