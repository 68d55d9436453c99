/*
 * Maps a consumer authentication result with capitalized JSON keys onto a validation flag, a
 * Payment from the Cardinal SDK, an action code, an error number and an error description.
 */
package com.drarelio.android.models.json

import com.google.gson.annotations.SerializedName
import com.cardinalcommerce.cardinalmobilesdk.models.Payment

data class CardinalConsumerAuthResponse(
    @SerializedName("Validated")
    val validated: Boolean,
    @SerializedName("Payment")
    val payment: Payment,
    @SerializedName("ActionCode")
    val actionCode: String,
    @SerializedName("ErrorNumber")
    val errorNumber: Int,
    @SerializedName("ErrorDescription")
    val errorDescription: String
)
