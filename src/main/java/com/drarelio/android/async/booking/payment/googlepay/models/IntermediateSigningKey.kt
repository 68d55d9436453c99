/*
 * Intermediate signing key: the signed key string with its list of signature strings.
 */
package com.drarelio.android.async.booking.payment.googlepay.models

data class IntermediateSigningKey(
    val signatures: List<String>,
    val signedKey: String
)
