/*
 * A booking reference paired with a name, under JSON keys reference and name.
 */
package com.pritarel.tma.base.models.booking

import com.google.gson.annotations.SerializedName

data class BookingCardReference(
    @SerializedName("reference")
    val reference: String,
    @SerializedName("name")
    val name: String
)
