/*
 * Decides whether card payment may be offered for a promo code by asking ArbitraryDAO whether the
 * "paymentcard" method is allowed for it.
 */
package com.drarelio.android.booking.helper.payment.creditcard;

import com.drarelio.android.dao.ArbitraryDAO;

public class CreditCardHelper {
    public static boolean isApplicable(String promoCode) {
        return isApplicableByPromoCode(promoCode);
    }

    private static boolean isApplicableByPromoCode(String promoCode) {
        return ArbitraryDAO.isPaymentMethodAllowedByPromo(promoCode, "paymentcard");
    }
}
