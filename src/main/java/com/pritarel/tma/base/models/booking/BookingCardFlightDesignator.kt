/*
 * Gson-mapped carrier code, flight number and suffix of one flight; the operating flight number
 * may be absent and then stays null.
 */
package com.pritarel.tma.base.models.booking

import com.google.gson.annotations.SerializedName

data class BookingCardFlightDesignator(
    @SerializedName("carrierCode")
    val carrierCode: String,
    @SerializedName("flightNumber")
    val flightNo: String,
    @SerializedName("opSuffix")
    val opSuffix: String,
    @SerializedName("operatingFlightNumber")
    val operatingFlightNumber: String? = null
)
