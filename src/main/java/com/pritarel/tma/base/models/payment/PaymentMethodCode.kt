/*
 * Maps each payment method constant to the two-letter code held in value.
 */
package com.pritarel.tma.base.models.payment

/**
 * Finding a constant by its code means searching entries, because valueOf matches constant names.
 */
enum class PaymentMethodCode(val value: String) {
    VISA("VI"),
    MASTER("MC"),
    AMEX("AX"),
    VOUCHER("VO"),
    DINERS("DI"),
    DISCOVER("DS"),
    JCB("JC"),
    MAESTRO("MI"),
    UNION("UC"),
    ALIPAY("AI"),
    ALIPAYHK("AH"),
    WECHAT("WW"),
    GOOGLEPAY("PG"),
    APPLEPAY("PA"),
    UATP("TP")
}
