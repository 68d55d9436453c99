package com.drarelio.android.ui.booking

import com.pritarel.tma.base.models.payment.PaymentMethodCode
import com.pritarel.tma.base.utils.payment.CreditCardHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of the payment screen's card form: the card type that a number tells (CreditCardHelper) and which numbers pass. */
class PaymentRulesTest {

    private val cards = CreditCardHelper()

    @Test
    fun eachCardTypeIsToldByItsNumberAndAValidNumberPasses() {
        mapOf(
            "4111111111111111" to PaymentMethodCode.VISA, "135410014004955" to PaymentMethodCode.UATP,
            "5555555555554444" to PaymentMethodCode.MASTER, "2223003122003222" to PaymentMethodCode.MASTER,
            "2720992720992729" to PaymentMethodCode.MASTER, "30569309025904" to PaymentMethodCode.DINERS,
            "6011111111111117" to PaymentMethodCode.DISCOVER, "3530111333300000" to PaymentMethodCode.JCB,
            "6759649826438453" to PaymentMethodCode.MAESTRO, "5018000000000009" to PaymentMethodCode.MAESTRO,
            "378282246310005" to PaymentMethodCode.AMEX
        ).forEach { (number, type) ->
            assertEquals(number, type, cards.detectCardType(number))
            assertTrue(number, cards.validate(number))
        }
        // Mastercard's 2-series runs from 2221 to 2720; a number off by one digit fails the Luhn check
        assertNull(cards.detectCardType("2220000000000000"))
        assertNull(cards.detectCardType("2721000000000000"))
        assertFalse(cards.validate("5555555555554443"))
    }

    /** The card form detects on the field's text as it is typed, its spaces included, to the last digit and past it. */
    @Test
    fun aNumberTypedWithItsSpacesKeepsItsTypeFromItsFirstDigits() {
        mapOf(
            "5105 1051 0510 5100 " to PaymentMethodCode.MASTER, "2223 0000 4841 0010 " to PaymentMethodCode.MASTER,
            "4012 8888 8888 1881 " to PaymentMethodCode.VISA, "6759 6498 2643 8453" to PaymentMethodCode.MAESTRO,
            "3530 1113 3330 0000" to PaymentMethodCode.JCB, "3782 822463 10005" to PaymentMethodCode.AMEX
        ).forEach { (number, type) ->
            (4..number.length).forEach { assertEquals(number.take(it), type, cards.detectCardType(number.take(it))) }
        }
    }
}
