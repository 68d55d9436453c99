/*
 * One quote moment: a date string plus an integer hour, both nullable.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

data class QuoteDate(
        @SerializedName("date")
        var date: String? = "",

        @SerializedName("hour")
        var hour: Int? = 0
)
