/*
 * Holds one submitted identity document as Gson reads it, with each property taken from its
 * SerializedName key and left null when the key is absent.
 */
package com.pritarel.tma.base.models.document_verification

import com.google.gson.annotations.SerializedName

/**
 * Results.getTravelDocuments copies only typeCode, documentNumber, dateOfExpiration, issuingState
 * and nationality; type, names, birth date and gender stay here, and dates remain raw strings.
 */
data class SubmittedIdDocuments(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("typeCode")
    val typeCode: String? = null,
    @SerializedName("firstNames")
    val firstNames: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String? = null,
    @SerializedName("dateOfExpiration")
    val dateOfExpiration: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("documentNumber")
    val documentNumber: String? = null,
    @SerializedName("nationality")
    val nationality: String? = null,
    @SerializedName("issuingState")
    val issuingState: String? = null
)
