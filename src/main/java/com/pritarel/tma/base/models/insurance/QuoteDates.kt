/*
 * Pairs start and end QuoteDate values; each defaults to a new QuoteDate, not null.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

data class QuoteDates(
        @SerializedName("startDate")
        var startDate: QuoteDate? = QuoteDate(),

        @SerializedName("endDate")
        var endDate: QuoteDate? = QuoteDate()
)
