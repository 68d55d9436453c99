/*
 * Builds a CMPI lookup request from the order, session, amount, contact, card and optional billing
 * details, and sends phoneNumber under the key phone.
 */
package com.drarelio.android.models.json

import com.google.gson.annotations.SerializedName

data class CardinalCmpiLookupRequest(
    val orderNumber: String,
    val sessionId: String,
    val currency: String,
    val amount: Int,
    val email: String,
    @SerializedName("phone")
    val phoneNumber: String,
    val card: Card,
    val billingDetails: BillingDetails? = null
) {
    /**
     * Fixed value sent with every request, set in the body rather than passed to the constructor.
     */
    val shippingMethodIndicator = "06"

    data class Card(
        val number: String,
        val expirationMonth: Int,
        val expirationYear: Int
    )

    data class BillingDetails(
        val firstName: String,
        val lastName: String
    ) {
        /**
         * Every address field stays an empty string, so only the first and last names vary.
         */
        val address = ""

        @SerializedName("country")
        val countryCode = ""
        val city = ""
        val state = ""
        val postalCode = ""
    }
}
