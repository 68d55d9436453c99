/*
 * Holds one charge's amount in two currencies plus string codes; no field has a default, so
 * callers must pass all ten.
 */
package com.pritarel.tma.base.models.payment

import java.math.BigDecimal

data class ServiceCharge(
    var amount: BigDecimal,
    var chargeType: String,
    var chargeDetail: String,
    var collectType: String,
    var ticketCode: String,
    var currencyCode: String,
    var foreignCurrencyCode: String,
    var foreignAmount: BigDecimal,
    var state: String,
    var chargeCode: String,
)
