/*
 * Wraps booking reference entries as a JSON references array.
 */
package com.pritarel.tma.base.models.booking

import com.google.gson.annotations.SerializedName

data class BookingCardRequest(
    @SerializedName("references")
    val references: List<BookingCardReference>
)
