/*
 * Gson serializes this order payload with capitalized JSON keys, nesting the order number, amount
 * and currency code under OrderDetails.
 */
package com.pritarel.tma.base.models.payment

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class CardinalJWTRequest(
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
