/*
 * Google Pay tokenization data whose token field holds a JSON string parsed into GpayToken.
 */
package com.drarelio.android.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class TokenizationData(
    @SerializedName("type")
    val type: String,
    @SerializedName("token")
    val token: String          // JSON string of GpayToken
) {
    /**
     * Parses again with a new Gson on every read, trimming surrounding whitespace first; malformed
     * JSON makes the getter throw.
     */
    val parsedToken: GpayToken
        get() = Gson().fromJson(token.trim(), GpayToken::class.java)
}
