/*
 * Builds the request for a DCC quote and turns a DCC payment into a display string for its
 * exchange rate. buildDCCQueryRequest wraps the account number, method code and quoted currency
 * and amount in a data object, then wraps that in the request. getExchangeRateString passes the
 * payment's quoted currency and its DCC validation rate and currency to PriceFormatter.
 */
package com.drarelio.android.booking.helper.payment.creditcard;

import com.drarelio.android.booking.helper.price.PriceFormatter;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.DCCQueryRequest;
import com.pritarel.navitaire.booking.DCCQueryRequestData;
import com.pritarel.navitaire.booking.Payment;

import java.math.BigDecimal;

public class DCCHelper {

    public static DCCQueryRequest buildDCCQueryRequest(String accountNumber, String paymentMethodCode, String quotedCurrencyCode, BigDecimal quotedAmount) {
        DCCQueryRequestData dccQueryRequestData = new DCCQueryRequestData();
        dccQueryRequestData.accountNumber = accountNumber;
        // The method type is always ExternalAccount; only the method code varies between callers.
        dccQueryRequestData.paymentMethodType = NavitaireEnums.PaymentMethodType.ExternalAccount;
        dccQueryRequestData.paymentMethodCode = paymentMethodCode;
        dccQueryRequestData.quotedCurrencyCode = quotedCurrencyCode;
        dccQueryRequestData.quotedAmount = quotedAmount;

        DCCQueryRequest request = new DCCQueryRequest();
        request.dccQueryRequestData = dccQueryRequestData;
        return request;
    }

    /**
     * paymentDCC must carry a DCC block, because getDCC() is dereferenced twice with no null
     * check.
     */
    public static String getExchangeRateString(Payment paymentDCC) {
        return PriceFormatter.Companion.formatExchangeRate(
                paymentDCC.getQuotedCurrencyCode(),
                paymentDCC.getDCC().ValidationDCCRateValue,
                paymentDCC.getDCC().ValidationDCCCurrency
        );
    }
}
