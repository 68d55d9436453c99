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
        // Missing currency gives zero; BigDecimal(Double) keeps binary error, so 0.1 becomes
        // 0.1000000000000000055...
        return BigDecimal(this.price[currency] ?: 0.0)
    }
    fun bigDecimalPriceForCurrency(currency: String): BigDecimal {
        // Going through toString keeps 0.1 as exactly 0.1.
        return price[currency]?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO
    }
}
