/*
 * Token fields: an intermediate signing key, plus protocol version, signature and signed message
 * strings.
 */
package com.drarelio.android.async.booking.payment.googlepay.models

data class GpayToken(
    val intermediateSigningKey: IntermediateSigningKey,
    val protocolVersion: String,
    val signature: String,
    val signedMessage: String
)
