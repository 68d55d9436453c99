/*
 * Payment method entry grouping description, type string, card info and tokenization data.
 */
package com.drarelio.android.async.booking.payment.googlepay.models

data class PaymentMethodData(
    val description: String,
    val info: GpayCardInfo,
    val tokenizationData: TokenizationData,
    val type: String
)
