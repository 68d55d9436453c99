/*
 * Gson model of an offer's cover period, kept as unparsed from and to strings.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

data class CoverDates (
    @SerializedName("from")
    var from: String = "",

    @SerializedName("to")
    var to: String = ""
)
