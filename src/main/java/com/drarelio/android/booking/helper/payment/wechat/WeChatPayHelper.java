/*
 * Prepares WeChat Pay data for a booking: an item description naming the route, the SDK PayReq
 * built from the middleware's prepay response, and the decision whether WeChat Pay is offered.
 * getPayReq copies the server's signing fields unchanged. Eligibility follows the same chain as
 * the UnionPay helper, using the WeChat Pay flag and the "wechatpay" promo rule.
 */
package com.drarelio.android.booking.helper.payment.wechat;

import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dependencies.helper.InsuranceHelperJapan;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.models.middleware.wechatpay.WeChatPayResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.pritarel.navitaire.booking.Booking;

public class WeChatPayHelper {
    public static final String APP_ID = "WECHAT_APP_ID";

    /**
     * Example: prefix "Flight" with stations named A and B gives "Flight: A - B". The names come
     * from StationDAO lookups of the booking's departure and return stations.
     */
    public static String getItemDescription(Booking booking, String prefix) {
        return String.format("%s: %s - %s",
                prefix,
                StationDAO.getName(booking.getBookingDepartureStation()),
                StationDAO.getName(booking.getBookingReturnStation())
        );
    }

    public static PayReq getPayReq(WeChatPayResponse wechatPayResponse) {
        PayReq payReq = new PayReq();
        payReq.appId = wechatPayResponse.appId;
        payReq.partnerId = wechatPayResponse.partnerId;
        payReq.prepayId = wechatPayResponse.prepayId;
        payReq.nonceStr = wechatPayResponse.nonceStr;
        payReq.timeStamp = wechatPayResponse.timeStamp;
        payReq.sign = wechatPayResponse.sign;
        // packageValue is fixed here and is not taken from the response. The other fields are
        // copied as received, so they stay consistent with the sign value the server produced over
        // them.
        payReq.packageValue = "Sign=WXPay";

        return payReq;
    }

    /**
     * Short-circuits from left to right, so the session-based MCP and insurance checks run only
     * after the flow, flag and promo checks pass.
     */
    public static boolean isApplicable(FlowType flowType, String promoCode, BookingSession bookingSession) {
        return FlowType.BOOKING == flowType &&
                ArbitraryDAO.isWeChatPayEnabled() &&
                isApplicableByPromoCode(promoCode) &&
                !MCPHelper.isMCPSelected(bookingSession) &&
                !InsuranceHelperJapan.isJapanInsuranceSelected(bookingSession);

    }

    private static boolean isApplicableByPromoCode(String promoCode) {
        return ArbitraryDAO.isPaymentMethodAllowedByPromo(promoCode, "wechatpay");
    }
}
