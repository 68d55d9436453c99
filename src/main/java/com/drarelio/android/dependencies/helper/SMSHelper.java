/*
 * Decides whether an SMS fee is offered and chosen for a booking session, and totals that fee's
 * service charges.
 */
package com.drarelio.android.dependencies.helper;

import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.booking.PassengerFee;

import com.pritarel.navitaire.tma.util.NVBookingCalculator;

import java.math.BigDecimal;

public class SMSHelper {
    public static final String SMS_FEE_NOTE = "SMS itin. fee";

    public static boolean isSMSAvailable(PassengerFee smsPassengerFee) {
        // The fee counts as offered only when it exists and carries at least one service charge.
        return smsPassengerFee != null &&
                smsPassengerFee.getServiceCharges() != null &&
                smsPassengerFee.getServiceCharges().size() > 0;
    }

    public static boolean isSMSSelected(BookingSession bookingSession) {
        // The selection flag alone is not enough: a selected fee that has no service charges still
        // gives false.
        return bookingSession.isSMSSelected &&
                isSMSAvailable(bookingSession.smsPassengerFee);
    }

    public static BigDecimal getFeeAmount(BookingSession bookingSession) {
        // smsPassengerFee is dereferenced directly, so it must be non-null; calling isSMSAvailable
        // first guarantees that.
        return NVBookingCalculator.sumServiceCharges(bookingSession.smsPassengerFee.getServiceCharges());
    }
}
