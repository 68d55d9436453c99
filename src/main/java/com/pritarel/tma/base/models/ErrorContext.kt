/*
 * A Gson-mapped pair of a code string and a reference string.
 */
package com.pritarel.tma.base.models

import com.google.gson.annotations.SerializedName

data class ErrorContext constructor(
        @SerializedName("code") val code: String = "",
        @SerializedName("reference") val reference: String = ""
)
