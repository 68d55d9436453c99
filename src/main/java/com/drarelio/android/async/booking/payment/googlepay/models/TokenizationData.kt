/*
 * Keeps the raw token string and parses it into a GpayToken on every access.
 */
package com.drarelio.android.async.booking.payment.googlepay.models

import com.google.gson.Gson

data class TokenizationData(
    val token: String,
    val type: String
) {
    val parsedToken: GpayToken
        get() {
            // Strips the quotes only when the string both starts and ends with one; otherwise it
            // is left unchanged.
            val tokenString = token.removeSurrounding("\"", "\"")
            return Gson().fromJson(tokenString, GpayToken::class.java)
        }
}
