/*
 * Bundles an account number, an exact BigDecimal total, a currency code and a type.
 */
package com.pritarel.tma.base.models.payment

import java.math.BigDecimal

data class DCCRequest(
    val accountNumber: String,
    val total: BigDecimal,
    val currencyCode: String,
    val type: String
)
