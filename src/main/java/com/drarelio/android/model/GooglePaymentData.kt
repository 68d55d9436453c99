/*
 * Top-level Google Pay payment data; Gson fills each backing field from the JSON key named in its
 * annotation.
 */
package com.drarelio.android.model

import com.google.gson.annotations.SerializedName

data class GooglePaymentData(

	@field:SerializedName("apiVersionMinor")
	val apiVersionMinor: Int,

	@field:SerializedName("apiVersion")
	val apiVersion: Int,

	@field:SerializedName("paymentMethodData")
	val paymentMethodData: PaymentMethodData
)
