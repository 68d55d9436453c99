/*
 * Gson model for a quote's pricing that also builds display text. The pax price comes from the
 * first individualPricing entry, and the two formatted getters join a currency with an amount,
 * falling back to "-".
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class Pricing(
    @SerializedName("currency") var currency: String? = "",
    @SerializedName("totalPrice") var totalPrice: BigDecimal? = BigDecimal.ZERO,
    @SerializedName("totalPriceNoDiscount") var totalPriceNoDiscount: BigDecimal? = BigDecimal.ZERO,
    @SerializedName("basePrice") var basePrice: BigDecimal? = BigDecimal.ZERO,
    @SerializedName("basePriceNoDiscount") var basePriceNoDiscount: BigDecimal? = BigDecimal.ZERO,
    @SerializedName("coverOptions") var coverOptions: String? = "",
    @SerializedName("voucherAmount") var voucherAmount: BigDecimal? = BigDecimal.ZERO,
    @SerializedName("taxes") var taxes: ArrayList<Taxes> = arrayListOf(),
    @SerializedName("individualPricing") var individualPricing: ArrayList<IndividualPricing> = arrayListOf()
) {
    /**
     * This is null when individualPricing is empty or its first entry has no totalPrice. Any later
     * entries are ignored.
     */
    val paxPrice: BigDecimal?
        get() {
            return individualPricing.firstOrNull()?.totalPrice
        }

    val paxPriceFormat: String
        get() {
            val price = paxPrice
            // Both the price and the first entry's currency must be non-null; currency EUR with
            // price 12.50 gives "EUR 12.50".
            return if (price == null) "-" else {
                individualPricing.firstOrNull()?.currency?.let { "$it $price" } ?: "-"
            }
        }

    val totalPriceFormat: String
        get() {
            // This uses the top-level currency, not the per-person one, and a null totalPrice or
            // currency yields "-".
            return totalPrice?.let { price -> currency?.let { "$it $price" } } ?: "-"
        }
}
