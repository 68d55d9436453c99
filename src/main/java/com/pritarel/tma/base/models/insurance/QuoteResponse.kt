/*
 * Gson model of a quote reply: its id, status, preformatted total price and package id, all
 * nullable strings that default to empty.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

data class QuoteResponse(
        @SerializedName("quoteId")
        var quoteId: String? = "",

        @SerializedName("status")
        var status: String? = "",

        @SerializedName("totalPriceFormatted")
        var totalPriceFormatted: String? = "",

        @SerializedName("quotePackageId")
        var quotePackageId: String? = ""
)
