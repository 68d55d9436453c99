/*
 * Request that pairs a quoteId with a currency, a BigDecimal exchange rate and a boolean flag.
 */
package com.pritarel.tma.base.models.carbon_offset

import java.math.BigDecimal

data class CarbonOffsetRequest(
    val quoteId:String,
    val currency: String,
    val exchangeRate: BigDecimal,
    val chooose: Boolean
)
