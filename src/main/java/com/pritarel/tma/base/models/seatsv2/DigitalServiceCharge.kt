/*
 * Mutable record of a charge: amount, codes, integer types and foreign amount.
 */
package com.pritarel.tma.base.models.seatsv2

import java.math.BigDecimal

data class DigitalServiceCharge(
    var amount: BigDecimal = BigDecimal.ZERO,
    var code: String = "",
    var detail: String = "",
    var type: Int = 0,
    var collectType: Int = 0,
    var currencyCode: String,
    var foreignCurrencyCode: String,
    var foreignAmount: BigDecimal = BigDecimal.ZERO,
    var ticketCode: String = ""
)
