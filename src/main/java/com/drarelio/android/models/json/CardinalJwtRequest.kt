/*
 * Gson-mapped request body that nests the order's number, amount and currency under a single
 * OrderDetails key, using capitalized JSON names.
 */
package com.drarelio.android.models.json

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class CardinalJwtRequest(
    @SerializedName("OrderDetails")
    val orderDetails: OrderDetails
) {

    data class OrderDetails(
        @SerializedName("OrderNumber")
        val orderNumber: String = UUID.randomUUID().toString(),
        @SerializedName("Amount")
        val amount: Double,
        @SerializedName("CurrencyCode")
        val currencyCode: String
    )
}
