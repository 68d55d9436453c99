/*
 * Describes one installment payment option: whether it is enabled, which currencies it accepts, a
 * fee per installment count and a method code per count. Fees and installments are both keyed by
 * strings, so lookups convert between installment counts and those keys. They give 0 or an empty
 * string when nothing matches.
 */
package com.pritarel.tma.base.models.installments

import java.math.BigDecimal

data class Installment (
    val id: String = "",
    val code: String = "",
    val enabled: Boolean = false,

    val availableForCurrency: List<String> = emptyList(),

    var name: String = "",
    val fees: Map<String, Double> = emptyMap(),
    val flow: InstallmentFlow = InstallmentFlow(),
    val installments: Map<String, Int> = emptyMap(),
    val supportedMethodCodes: List<String> = emptyList(),
) {
    fun isInstallmentAvailable(currency: String): Boolean {
        return enabled && availableForCurrency.contains(currency)
    }

    fun feeForInstallment(installment: Int): BigDecimal {
        // Fees are keyed by the count as text, so 3 looks up fees["3"]. A missing key gives a fee
        // of 0.
        return BigDecimal.valueOf(fees[installment.toString()] ?: 0.0)
    }

    fun methodCodeForInstallment(installment: Int): String {
        // Reverse lookup: the first entry with a matching count wins, in the map's iteration
        // order.
        return installments.entries.find { it.value == installment }?.key ?: ""
    }

    fun installmentForCode(methodCode: String): Int {
        return installments[methodCode] ?: 0
    }

    fun cheapestFee(): BigDecimal {
        // The first fee, then any lower one, becomes the result so far
        var cheapest: Double? = null
        for (fee in fees.values) {
            if (cheapest == null || fee < cheapest) {
                cheapest = fee
            }
        }
        // With no fees at all, the result is 0.
        return BigDecimal.valueOf(cheapest ?: 0.0)
    }
}
