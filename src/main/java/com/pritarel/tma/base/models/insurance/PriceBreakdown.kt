/*
 * Holds two Gson-bound BigDecimal amounts, priceExc and priceInc, each non-null and zero by
 * default.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class PriceBreakdown(
    @SerializedName("priceExc") var priceExc: BigDecimal = BigDecimal.ZERO,
    @SerializedName("priceInc") var priceInc: BigDecimal = BigDecimal.ZERO
)
