/*
 * Gives the Worldpay payment URL for paying a booking with UnionPay and decides whether UnionPay
 * is offered. The URL base depends on the app environment. The status constants name the outcomes
 * a Worldpay result can report. UnionPay is offered only in the booking flow, when its feature
 * flag is on, the promo allows "unionpay", and neither MCP nor Japan insurance is selected.
 */
package com.drarelio.android.booking.helper.payment.unionpay;

import com.drarelio.android.HKApplication;
import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dependencies.helper.InsuranceHelperJapan;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.models.Environment;

public class UnionPayHelper {
    public static final String WORLDPAY_RESULT_STATUS_SUCCESS = "success";
    public static final String WORLDPAY_RESULT_STATUS_FAILURE = "failure";
    public static final String WORLDPAY_RESULT_STATUS_PENDING = "pending";

    public static String getWorldpayRequestURL(String pnr) {
        String baseUrl;
        // Only the TEST environment gets the test host; every other environment uses the live
        // host.
        if (HKApplication.ENV == Environment.TEST) {
            baseUrl = "https://booking-test.example";
        } else {
            baseUrl = "https://booking.example";
        }

        return String.format("%s/api/v2/worldpay/pay?PNR=%s&method=unionpay", baseUrl, pnr);
    }

    public static boolean isApplicable(FlowType flowType, String promoCode, BookingSession bookingSession) {
        // The checks short-circuit from left to right, so the DAO and session lookups run only
        // once the flow is BOOKING.
        return FlowType.BOOKING == flowType &&
                ArbitraryDAO.isUnionPayEnabled() &&
                isApplicableByPromoCode(promoCode) &&
                !MCPHelper.isMCPSelected(bookingSession) &&
                !InsuranceHelperJapan.isJapanInsuranceSelected(bookingSession);
    }

    private static boolean isApplicableByPromoCode(String promoCode) {
        return ArbitraryDAO.isPaymentMethodAllowedByPromo(promoCode, "unionpay");
    }
}
