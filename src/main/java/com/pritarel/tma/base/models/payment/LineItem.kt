/*
 * Describes one immutable line item with BigDecimal amounts, tax and a quantity; additionalFields
 * defaults to an empty map when omitted.
 */
package com.pritarel.tma.base.models.payment

import java.math.BigDecimal

data class LineItem(
    val itemTotal: BigDecimal,
    val name: String,
    val total: BigDecimal,
    val id: String,
    val description: String,
    val quantity: Int,
    val amount: BigDecimal,
    val tax: BigDecimal,
    val additionalFields: Map<String, String> = mapOf()
)
