/*
 * Describes one bundle with its prices, references and included add-ons; its id, add-ons and added
 * flag are mutable, so callers can change them after construction.
 */
package com.pritarel.tma.base.models.bundle

import java.math.BigDecimal

data class BundleModel(
    val code: String?,
    val totalPrice: BigDecimal?,
    val references: List<com.pritarel.tma.base.models.bundle.Reference>?,
    val bundleCommercialName: String,
    var bundleId: String,
    val bundleName: String,
    val bundlePrice: Int,
    var includedAddons: List<com.pritarel.tma.base.models.bundle.IncludedAddon>,
    val isRecommendedBundle: Boolean,
    var isAdded: Boolean
) {
    /**
     * Prefers totalPrice, and when it is null wraps the integer bundlePrice instead: null and 150
     * give BigDecimal 150.
     */
    fun getTotalBundlePrice():BigDecimal {
        return totalPrice ?: BigDecimal(bundlePrice)
    }

    /**
     * Declared in the body, so equals, hashCode and toString ignore it and copy() resets it to
     * false.
     */
    var isEliteBundle = false
}
