/*
 * Carries one passenger type's prices in a single currency, with defaults of empty strings, zero
 * amounts and zero count, so a bare PaxPrice() works as an empty placeholder.
 */
package com.pritarel.tma.base.models.shared

import java.math.BigDecimal

data class PaxPrice(
    var currency: String = "",
    var basePrice: BigDecimal = BigDecimal.ZERO,
    var taxesAndFees: BigDecimal = BigDecimal.ZERO,
    var discount: BigDecimal = BigDecimal.ZERO,
    var promoCodeDiscount: BigDecimal = BigDecimal.ZERO,
    var paxType: String = "",
    var count: Int = 0,
    var totalPoints: BigDecimal = BigDecimal.ZERO,
    var total: BigDecimal = BigDecimal.ZERO
) {
    /**
     * Base price plus discount plus taxes and fees.
     */
    val totalPrice : BigDecimal
        get() = basePrice.add(discount).add(taxesAndFees)
}
