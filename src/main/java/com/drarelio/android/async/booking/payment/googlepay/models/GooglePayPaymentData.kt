/*
 * Top-level payment result: API major and minor versions plus payment method data.
 */
package com.drarelio.android.async.booking.payment.googlepay.models

data class GooglePayPaymentData(
    val apiVersion: Int,
    val apiVersionMinor: Int,
    val paymentMethodData: PaymentMethodData
)
