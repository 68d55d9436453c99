/*
 * Gson-mapped offer entry whose nullable code, name and extension each default to an empty string.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

data class OfferItem(
        @SerializedName("code")
        var code: String? = "",
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("extension")
        var extension: String? = ""
)
