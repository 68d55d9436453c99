/*
 * Plain holder of card payment input plus the DCC choice, currency, amounts and payment, all as
 * public fields with no logic.
 */
package com.drarelio.android.booking.form;

import com.pritarel.navitaire.booking.Payment;

import java.math.BigDecimal;

public class PaymentForm {
    public String cardHolder;

    public String cardNumber;
    public Integer expirationMonth;
    public Integer expirationYear;
    public String cvv;
    public String methodCode;
    public boolean isMCPSelected;

    public DCC_STATUS dccStatus;
    public String dccCurrency;
    public BigDecimal amountWithoutPFCC;
    public BigDecimal dccAmount;
    public Payment dccPayment;

    /**
     * Three DCC outcomes: not offered, accepted, or rejected.
     */
    public enum DCC_STATUS {
        NoOffered,
        Accept,
        Reject
    }
}
