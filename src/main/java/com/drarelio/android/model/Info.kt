/*
 * Card network name and an integer card details value, mapped from JSON keys.
 */
package com.drarelio.android.model

import com.google.gson.annotations.SerializedName

data class Info(

	@field:SerializedName("cardNetwork")
	val cardNetwork: String,

	@field:SerializedName("cardDetails")
	val cardDetails: Int
)
