/*
 * Gson maps the JSON keys state and detailedError onto state and error.
 */
package com.pritarel.tma.base.models.booking

import com.google.gson.annotations.SerializedName

data class MMBAllowance(
        @SerializedName("state") val state: Boolean,
        @SerializedName("detailedError") val error: String
)
