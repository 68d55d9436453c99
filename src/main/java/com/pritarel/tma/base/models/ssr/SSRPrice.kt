/*
 * Mutable price breakdown whose display text is the currency symbol plus the formatted total; base
 * price and taxes are not shown.
 */
package com.pritarel.tma.base.models.ssr

import com.pritarel.tma.base.models.utils.currencySymbol
import com.pritarel.tma.base.models.utils.displayPrice
import java.math.BigDecimal

data class SSRPrice(
    var currency: String = "",
    var total: BigDecimal = BigDecimal.ZERO,
    var basePrice: BigDecimal = BigDecimal.ZERO,
    var taxesAndFees: BigDecimal = BigDecimal.ZERO
) {

    fun displayPrice(): String {
        return "${currency.currencySymbol()} ${total.displayPrice()}"
    }
}
