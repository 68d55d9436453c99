/*
 * Holds a flight price as mutable BigDecimal amounts, a currency string and two breakdown lists,
 * each defaulting to zero or empty, so Price() is a valid blank value.
 */
package com.pritarel.tma.base.models.flight

import com.pritarel.tma.base.models.shared.PaxBreakDown
import java.math.BigDecimal

/**
 * journeyBreakDown nests Price values under String keys, and the data-class copy is shallow, so
 * both lists are shared.
 */
data class Price(
    var balanceDue: BigDecimal = BigDecimal.ZERO,
    var balanceDuePoints: BigDecimal = BigDecimal.ZERO,
    var currency: String = "",
    var totalPoints: BigDecimal = BigDecimal.ZERO,
    var total: BigDecimal = BigDecimal.ZERO,
    var fare: BigDecimal = BigDecimal.ZERO,
    var totalDiscount: BigDecimal = BigDecimal.ZERO,
    var ancillaries: BigDecimal = BigDecimal.ZERO,
    var ancillaryTaxes: BigDecimal = BigDecimal.ZERO,
    var taxesAndService: BigDecimal = BigDecimal.ZERO,
    var fees: BigDecimal = BigDecimal.ZERO,
    var taxes: BigDecimal = BigDecimal.ZERO,
    var paxBreakDown: List<PaxBreakDown> = arrayListOf(),
    var journeyBreakDown: List<Map<String, Price>> = arrayListOf(),
)
