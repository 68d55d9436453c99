/*
 * Defines payment method codes as two-letter string constants and groups some of them into lists,
 * so a code can be checked against a card brand or a payment family with contains.
 */
package com.drarelio.android.booking.models;

import java.util.Arrays;
import java.util.List;

public class PaymentMethodCode {
    public static final String VOUCHER            = "VO";
    public static final String VISA_DEFAULT       = "VI";
    public static final String MASTER_DEFAULT     = "MC";
    public static final String JCB_DEFAULT        = "JC";
    public static final String AMEX_DEFAULT       = "AX";

    public static final String GPAY_DEFAULT       = "PG";
    public static final String ALIPAY_DEFAULT     = "AI";
    public static final String ALIPAY_CNY         = "AP";
    public static final String WECHAT_PAY_DEFAULT = "WW";
    public static final String UNIONPAY_DEFAULT   = "UC";

    /**
     * Arrays.asList gives fixed-size lists, so calling add or remove on any of these lists throws
     * UnsupportedOperationException.
     */
    public static final List<String> VISA_CODES = Arrays.asList(VISA_DEFAULT);
    public static final List<String> MASTER_CODES = Arrays.asList(MASTER_DEFAULT);
    public static final List<String> JCB_CODES = Arrays.asList(JCB_DEFAULT);
    public static final List<String> AMEX_CODES = Arrays.asList(AMEX_DEFAULT);
    /**
     * This list holds two codes, so a contains check matches either ALIPAY_CNY or ALIPAY_DEFAULT.
     */
    public static final List<String> ALIPAY_CODES = Arrays.asList(ALIPAY_CNY, ALIPAY_DEFAULT);
    public static final List<String> REDIRECT_PAYMENT_CODES = Arrays.asList(UNIONPAY_DEFAULT, WECHAT_PAY_DEFAULT);
}
