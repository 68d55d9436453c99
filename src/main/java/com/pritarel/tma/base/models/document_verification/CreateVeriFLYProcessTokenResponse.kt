/*
 * Response body with a redirect URL and a process instance id, both nullable and defaulting to
 * null.
 */
package com.pritarel.tma.base.models.document_verification

import com.google.gson.annotations.SerializedName

data class CreateVeriFLYProcessTokenResponse(
    @SerializedName("redirectUrl")
    val redirectUrl: String? = null,
    @SerializedName("processInstanceId")
    val processInstanceId: String? = null
)
