package com.pritarel.tma.base.models.utils

import java.util.regex.Pattern

/**
 * Input patterns: names, passwords, card numbers by scheme, security codes, and the booking
 * engine's "SSR not available" error. The card patterns that CreditCardHelper reads tell a scheme by its first digits,
 * spaces allowed, so the type is known as the number is typed; CreditCardHelper.validateType checks each one's length.
 */
object TMAPatterns {
    @JvmField val LETTERS: Pattern = Pattern.compile("^[\\p{L}]+$")
    @JvmField val PASSENGER_NAME: Pattern = Pattern.compile("^[\\p{L}][\\p{L} '\\-]*$")
    @JvmField val PASSWORD: Pattern = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9]).{8,}$")
    @JvmField val CREDIT_CARD_VI: Pattern = Pattern.compile("^4[0-9 ]*$")
    @JvmField val CREDIT_CARD_MC: Pattern = Pattern.compile("^(?:5[1-5][0-9]{2}|2(?:2[2-9][0-9]|[3-6][0-9]{2}|7[01][0-9]|720))[0-9]{12}$")
    @JvmField val CREDIT_CARD_AX: Pattern = Pattern.compile("^3[47][0-9 ]*$")
    @JvmField val CREDIT_CARD_DI: Pattern = Pattern.compile("^3(?:0[0-5]|[68])[0-9 ]*$")
    @JvmField val CREDIT_CARD_DS: Pattern = Pattern.compile("^6(?:011|5)[0-9 ]*$")
    @JvmField val CREDIT_CARD_JC: Pattern = Pattern.compile("^(?:2131|1800|35)[0-9 ]*$")
    @JvmField val CREDIT_CARD_JB: Pattern = Pattern.compile("^35(?:2[89]|[3-8][0-9])[0-9]{12}$")
    @JvmField val CREDIT_CARD_MA: Pattern = Pattern.compile("^(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9 ]*$")
    @JvmField val CREDIT_CARD_MI: Pattern = Pattern.compile("^(?:5018|5020|5038|6304|6759|676[1-3])[0-9 ]*$")
    @JvmField val CREDIT_CARD_TP: Pattern = Pattern.compile("^1[0-9 ]*$")
    @JvmField val CVV_CVC: Pattern = Pattern.compile("^[0-9]{3,4}$")
    @JvmField val CVV_CVC3: Pattern = Pattern.compile("^[0-9]{3}$")
    @JvmField val CVV_CVC4: Pattern = Pattern.compile("^[0-9]{4}$")
    @JvmField val NAV_ERROR_SSR_NOT_AVAILABLE: Pattern = Pattern.compile("(?i).*SSR.*not available.*")
}
