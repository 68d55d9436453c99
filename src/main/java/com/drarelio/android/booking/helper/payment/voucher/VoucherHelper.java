/*
 * Works out voucher amounts, collects the voucher payments already on a booking and decides
 * whether vouchers are offered. The enabled value is the smallest of the calculated, available and
 * redeemable amounts, and the maximum is the largest; both are floored at zero.
 * getVoucherTotalBalance sums the pending voucher payments that getVoucherPayments picks out, in
 * the booking's currency.
 */
package com.drarelio.android.booking.helper.payment.voucher;

import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.booking.helper.payment.PaymentHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dependencies.helper.InsuranceHelperJapan;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.voucher.GetVoucherInfoResponseData;
import com.pritarel.tma.android.shared.lib.models.Amount;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class VoucherHelper {
    public static final String PAYMENT_FIELD_NAME = "VCHRBC";

    /**
     * Example: calculated 80, available 50 and redeemable 120 give 50. If any of the three is
     * negative, the result is 0.
     */
    public static BigDecimal getEnabledVoucherValue(GetVoucherInfoResponseData voucherInfo) {
        return voucherInfo.getCalculatedAmount()
                .min(voucherInfo.getAvailableAmount())
                .min(voucherInfo.getRedeemableAmount())
                .max(BigDecimal.ZERO);
    }

    /**
     * With the same 80, 50 and 120 this gives 120. It is zero only when all three are zero or
     * below.
     */
    public static BigDecimal getMaximumVoucherValue(GetVoucherInfoResponseData voucherInfo) {
        return voucherInfo.getCalculatedAmount()
                .max(voucherInfo.getAvailableAmount())
                .max(voucherInfo.getRedeemableAmount())
                .max(BigDecimal.ZERO);
    }

    /**
     * Reads the VCHRBC field of the payment through PaymentHelper.
     */
    public static String getVoucherBasicCode(Payment voucherPayment) {
        return PaymentHelper.getPaymentField(voucherPayment, PAYMENT_FIELD_NAME);
    }

    public static List<Payment> getVoucherPayments(Booking booking) {
        List<Payment> voucherPayments = new ArrayList<>();
        // A null booking, or a null or empty payment list, yields an empty list rather than null.
        if (booking != null &&
                booking.getPayments() != null &&
                booking.getPayments().size() > 0) {
            for (Payment payment : booking.getPayments()) {
                // A payment counts only if it is of the Voucher type, still Pending and marked as
                // added to state. The type is compared by enum name because getPaymentMethodType
                // is compared as a string here.
                if (payment != null &&
                        NavitaireEnums.PaymentMethodType.Voucher.name().equals(payment.getPaymentMethodType()) &&
                        NavitaireEnums.BookingPaymentStatus.Pending == payment.getStatus() &&
                        payment.getPaymentAddedToState()) {
                    voucherPayments.add(payment);
                }
            }
        }
        return voucherPayments;
    }

    public static Amount getVoucherTotalBalance(Booking booking) {
        List<Payment> voucherPayments = getVoucherPayments(booking);
        // The sum starts at zero, so a booking with no matching voucher payments gives an amount
        // of 0.
        BigDecimal totalBalance = new BigDecimal(BigInteger.ZERO);
        for (Payment payment : voucherPayments) {
            totalBalance = totalBalance.add(payment.getQuotedAmount());
        }
        // booking must not be null here, although getVoucherPayments accepts null, because
        // getCurrencyCode is called on it.
        return new Amount(totalBalance, booking.getCurrencyCode());
    }

    private static boolean isApplicableByPromoCode(String promoCode) {
        return ArbitraryDAO.isPaymentMethodAllowedByPromo(promoCode, "voucher");
    }

    /**
     * Unlike the UnionPay and WeChat Pay checks, this one consults no feature flag; it needs the
     * booking flow, the "voucher" promo rule, and neither MCP nor Japan insurance selected.
     */
    public static boolean isVoucherApplicable(FlowType flowType, String promoCode, BookingSession bookingSession) {
        return FlowType.BOOKING == flowType &&
                isApplicableByPromoCode(promoCode) &&
                !MCPHelper.isMCPSelected(bookingSession) &&
                !InsuranceHelperJapan.isJapanInsuranceSelected(bookingSession);
    }
}
