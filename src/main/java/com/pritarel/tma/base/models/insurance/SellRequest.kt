/*
 * Gson-mapped request carrying a single quoteId, empty by default.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

data class SellRequest(
        @SerializedName("quoteId")
        var quoteId: String? = ""
)
