/*
 * Holds one passenger type's price breakdown as a mutable data class in which discount, fees and
 * both taxes totals may be null, while fare, total and totalPoints are required.
 */
package com.pritarel.tma.base.models.shared

import com.pritarel.tma.base.models.flight.TaxesAndService

import java.math.BigDecimal

data class PaxBreakDown(
    var count: Int,
    var fare: BigDecimal,
    var paxType: String,
    var discount: BigDecimal?,
    var fees: BigDecimal?,
    var taxes: BigDecimal?,
    var taxesAndService: BigDecimal?,
    var taxesAndServices: List<TaxesAndService>,
    var total: BigDecimal,
    var totalPoints: BigDecimal)
