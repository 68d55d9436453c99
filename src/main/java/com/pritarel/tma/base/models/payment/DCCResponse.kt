/*
 * Reports availability and currency, giving the rate and the amount each as a BigDecimal plus a
 * separate string.
 */
package com.pritarel.tma.base.models.payment

import java.math.BigDecimal

data class DCCResponse(
    val dccAvailable: Boolean,
    val dccRateValue: BigDecimal,
    val dccRateValueString: String,
    val dccCurrency: String,
    val dccAmount: BigDecimal,
    val dccAmountString: String,
)
