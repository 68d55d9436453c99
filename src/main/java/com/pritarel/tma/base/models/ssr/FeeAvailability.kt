/*
 * Wraps a fee list and looks fees up by code, where the first fee with a matching code wins.
 */
package com.pritarel.tma.base.models.ssr

import com.pritarel.tma.base.models.booking.FeeObject
import java.math.BigDecimal

data class FeeAvailability(val fees: List<FeeObject> = listOf()) {

    fun feeForCode(code: String) = fees.find { it.code == code }

    /**
     * Adds up price.total across that fee's references, so no matching fee gives zero.
     */
    fun getPriceForFee(code: String): BigDecimal {
        val fee = fees.find { it.code == code }
        return fee?.references?.sumOf { it.price.total } ?: BigDecimal.ZERO
    }
}
