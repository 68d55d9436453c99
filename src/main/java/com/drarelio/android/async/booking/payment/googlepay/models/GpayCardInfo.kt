/*
 * Card details and card network, both kept as plain strings.
 */
package com.drarelio.android.async.booking.payment.googlepay.models

data class GpayCardInfo(
    val cardDetails: String,
    val cardNetwork: String
)
