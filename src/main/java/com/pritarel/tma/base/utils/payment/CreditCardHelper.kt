/*
 * Recognises a card brand by regular expression and checks that a card number is well formed.
 * validate chains the steps: strip separators, reject masking letters, require a brand pattern
 * with that brand's length, then run the Luhn checksum.
 */
package com.pritarel.tma.base.utils.payment

import com.pritarel.tma.base.models.payment.PaymentMethodCode
import com.pritarel.tma.base.models.utils.TMAPatterns

open class CreditCardHelper {


    /**
     * Patterns are tried in the order written and the first match wins, so overlapping prefixes
     * resolve to the earlier brand; null when none match.
     */
    fun detectCardType(txt: String): PaymentMethodCode? {
        var type: PaymentMethodCode? = null
        when {
            TMAPatterns.CREDIT_CARD_VI.matcher(txt).matches() -> type = PaymentMethodCode.VISA

            TMAPatterns.CREDIT_CARD_TP.matcher(txt).matches() -> type = PaymentMethodCode.UATP

            TMAPatterns.CREDIT_CARD_MA.matcher(txt).matches() -> type = PaymentMethodCode.MASTER

            TMAPatterns.CREDIT_CARD_DI.matcher(txt).matches() -> type = PaymentMethodCode.DINERS

            TMAPatterns.CREDIT_CARD_DS.matcher(txt).matches() -> type = PaymentMethodCode.DISCOVER

            TMAPatterns.CREDIT_CARD_JC.matcher(txt).matches() -> type = PaymentMethodCode.JCB

            TMAPatterns.CREDIT_CARD_MI.matcher(txt).matches() -> type = PaymentMethodCode.MAESTRO

            TMAPatterns.CREDIT_CARD_AX.matcher(txt).matches() -> type = PaymentMethodCode.AMEX
        }
        return type
    }

    fun getDigitsOnly(s: String): String {
        val digitsOnly = StringBuffer()
        var c: Char
        for (i in 0 until s.length) {
            c = s[i]
            if (Character.isDigit(c)) {
                digitsOnly.append(c)
            }
        }
        return digitsOnly.toString()
    }

    /**
     * Starting from the rightmost digit, every second digit is doubled and reduced by 9 when above
     * 9. For "18": 8 + (1×2) = 10, a multiple of 10, so it passes. An empty string totals 0 and
     * passes, and any non-digit makes toInt throw NumberFormatException.
     */
    fun performLuhnCheck(cardNumber: String): Boolean {
        var number: Int
        var luhnTotal = 0
        var double = false

        for (i in cardNumber.length - 1 downTo 0) {
            number = cardNumber.substring(i, i + 1).toInt()
            if (double) {
                number *= 2

                if (number > 9) {
                    number -= 9
                }
            }

            luhnTotal += number
            double = !double
        }

        return luhnTotal % 10 == 0
    }

    fun replaceNonNumber(str: String): String {
        return str.replace("[^xX0-9]".toRegex(), "")
    }

    fun validate(cardNumber: String): Boolean {
        // Check card
        val numberOnly = replaceNonNumber(cardNumber)
        val strippedCardNumberDigitsOnly = getDigitsOnly(numberOnly)
        // replaceNonNumber keeps x and X, and getDigitsOnly then drops them, so the equality test
        // rejects masked numbers. Because && short-circuits, the Luhn check only ever sees ASCII
        // digits.
        return validateType(strippedCardNumberDigitsOnly) && numberOnly == strippedCardNumberDigitsOnly && performLuhnCheck(numberOnly)
    }

    fun validateType(cardNumber: String): Boolean {
        // Each brand pattern pairs with a length rule, since && binds tighter than ||: 16 digits
        // for VISA, MASTER, JCB and DISCOVER; 15 for UATP and AMEX; 14–19 for DINERS; 12–19 for
        // MAESTRO.
        return TMAPatterns.CREDIT_CARD_VI.matcher(cardNumber).matches() && cardNumber.length == 16 || TMAPatterns.CREDIT_CARD_TP.matcher(cardNumber).matches() && cardNumber.length == 15 || TMAPatterns.CREDIT_CARD_MA.matcher(cardNumber).matches() && cardNumber.length == 16 || TMAPatterns.CREDIT_CARD_DI.matcher(cardNumber).matches() && cardNumber.length > 13 && cardNumber.length < 20 || TMAPatterns.CREDIT_CARD_JC.matcher(cardNumber).matches() && cardNumber.length == 16 || TMAPatterns.CREDIT_CARD_DS.matcher(cardNumber).matches() && cardNumber.length == 16 || TMAPatterns.CREDIT_CARD_MI.matcher(cardNumber).matches() && cardNumber.length > 11 && cardNumber.length < 20 || TMAPatterns.CREDIT_CARD_AX.matcher(cardNumber).matches() && cardNumber.length == 15
    }
}
