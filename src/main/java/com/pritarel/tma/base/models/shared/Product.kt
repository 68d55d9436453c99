/*
 * Describes a sellable product by its prices, fares and availability, and derives its currency
 * from the first passenger price.
 */
package com.pritarel.tma.base.models.shared

import com.pritarel.tma.base.models.annotations.Exclude

data class Product(
    val name: String = "",
    val displayPrice: PaxPrice = PaxPrice(),
    val paxPrices: List<PaxPrice> = ArrayList(),
    val fares: List<Fare> = ArrayList(),
    val availability: Availability = Availability()
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    @Exclude var order: Int = 0

    fun isAvailable(numberOfPassengers: Int): Boolean {
        // Equal counts pass, so 3 units suit 3 passengers but not 4.
        return this.availability.units >= numberOfPassengers
    }

    val currency: String
        get() = this.firstPaxPriceOrDefault.currency

    val firstPaxPriceOrDefault: PaxPrice
        get() = if (this.paxPrices.isEmpty()) PaxPrice() else this.paxPrices[0]
}
