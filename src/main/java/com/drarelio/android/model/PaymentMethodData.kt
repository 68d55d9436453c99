/*
 * Payment method entry inside GooglePaymentData, bundling type, description, tokenization data and
 * card info, each bound by Gson to its JSON key.
 */
package com.drarelio.android.model

import com.google.gson.annotations.SerializedName

data class PaymentMethodData(

	@field:SerializedName("description")
	val description: String,

	@field:SerializedName("tokenizationData")
	val tokenizationData: TokenizationData,

	@field:SerializedName("type")
	val type: String,

	@field:SerializedName("info")
	val info: Info
)
