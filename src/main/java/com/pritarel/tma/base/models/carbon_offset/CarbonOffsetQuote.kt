/*
 * Carbon offset quote whose price and CO2 kilos are BigDecimal amounts.
 */
package com.pritarel.tma.base.models.carbon_offset

import java.math.BigDecimal

/**
 * currency and totalPrice are vars and can be reassigned after construction.
 */
data class CarbonOffsetQuote(
    val quoteId:String,
    val expirationDate:String,
    var currency:String,
    var totalPrice:BigDecimal,
    val totalKilosCo2:BigDecimal
)
