package com.pritarel.tma.base.models.user

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the JSON keys named below; email and password are required.
 */
data class DeleteMemberRequest(
    @SerializedName("email")
    val email: String,

    @SerializedName("password")
    val password: String,

    // Platform code sent with the request; defaults to Android
    @SerializedName("platform")
    val platform: String = "AND"
)
