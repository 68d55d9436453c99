/*
 * Holds a request to add a comment to a booking, identified by pnr, reference and passengerNumber,
 * with the comment text carried as a plain string.
 */
package com.pritarel.tma.base.models.mmb

import com.google.gson.annotations.SerializedName

data class BookingCommentRequest(
    val passengerNumber: Int,
    val pnr: String,
    val reference: String,
    val comment: String
) {
    data class CommentContent(
        @SerializedName("ordinal_number")
        val ordinalNumber: Int,
        @SerializedName("status_name")
        val status: String?,
        @SerializedName("expiration_date")
        val expiration: String?,
        @SerializedName("nationality_value")
        val nationality: String?,
        @SerializedName("issuing_country_value")
        val issuingState: String?,
        @SerializedName("document_number")
        val documentNumber: String?,
        @SerializedName("gender_value")
        val gender: String?,
        @SerializedName("birth_value")
        val dateOfBirth: String?

    )
}
