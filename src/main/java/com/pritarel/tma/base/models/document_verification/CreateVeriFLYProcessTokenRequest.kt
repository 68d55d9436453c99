/*
 * Request body whose three fields are all nullable and default to null.
 */
package com.pritarel.tma.base.models.document_verification

import com.google.gson.annotations.SerializedName

data class CreateVeriFLYProcessTokenRequest(
    @SerializedName("recordLocator")
    val recordLocator: String? = null,
    @SerializedName("journeyReference")
    val journey: String? = null,
    @SerializedName("passengerNumbers")
    val passengerNumbers: Int? = null
)
