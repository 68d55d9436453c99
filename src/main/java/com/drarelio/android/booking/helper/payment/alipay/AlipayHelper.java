package com.drarelio.android.booking.helper.payment.alipay;

import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.PaymentMethodCode;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dependencies.helper.InsuranceHelperJapan;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.booking.Booking;

import java.math.BigDecimal;

/**
 * Alipay payment rules of the booking flow: the method code for a currency, whether the method is
 * offered, and the order string handed to the Alipay SDK.
 */
public class AlipayHelper {

    /** CNY bookings pay with the CNY Alipay code, every other currency with the default one. */
    public static String getMethodCode(String currencyCode) {
        return "CNY".equals(currencyCode) ? PaymentMethodCode.ALIPAY_CNY : PaymentMethodCode.ALIPAY_DEFAULT;
    }

    /**
     * The order for the SDK: the record locator as the trade number, the route as the subject and
     * the fee in the booking currency.
     */
    public static String getPayInfo(Booking booking, BigDecimal totalFee) {
        return "out_trade_no=\"" + booking.getRecordLocator() + "\""
                + "&subject=\"" + StationDAO.getName(booking.getBookingDepartureStation())
                + " - " + StationDAO.getName(booking.getBookingReturnStation()) + "\""
                + "&total_fee=\"" + totalFee.toPlainString() + "\""
                + "&currency=\"" + booking.getCurrencyCode() + "\"";
    }

    public static boolean isAlipayApplicable(String currencyCode, String promoCode, FlowType flowType, BookingSession bookingSession) {
        return FlowType.BOOKING == flowType &&
                ArbitraryDAO.isAlipayEnabled() &&
                ArbitraryDAO.isCurrencySupportedForAlipay(currencyCode) &&
                ArbitraryDAO.isPaymentMethodAllowedByPromo(promoCode, "alipay") &&
                !MCPHelper.isMCPSelected(bookingSession) &&
                !InsuranceHelperJapan.isJapanInsuranceSelected(bookingSession);
    }
}
