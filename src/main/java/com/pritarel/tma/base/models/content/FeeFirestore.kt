package com.pritarel.tma.base.models.content

import java.math.BigDecimal

data class FeeFirestore(
    var name: String = "",
    var fallbackName: String = "",
    var id: String = "",
    var code: String = "",
    var price: Map<String, Double> = mapOf()
) {
    fun priceForCurrency(currency: String): BigDecimal {
        // Missing currency gives zero; BigDecimal.valueOf goes through the decimal string, so 0.1
        // stays exactly 0.1.
        return this.price[currency]?.let { BigDecimal.valueOf(it) } ?: BigDecimal.ZERO
    }
    fun bigDecimalPriceForCurrency(currency: String): BigDecimal {
        // Going through toString keeps 0.1 as exactly 0.1.
        return price[currency]?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO
    }
}
