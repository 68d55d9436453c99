/*
 * Gson-mapped policy inside a bind response, holding only a nullable certificate number.
 */
package com.drarelio.android.models.insurance

import com.google.gson.annotations.SerializedName

data class Policy(
    @SerializedName("certificateNumber")
    val certificateNumber: String?
)
