/*
 * Holds one flight search's form, its result, a stored lowest price and a fetching flag, and scans
 * the result's journeys for the cheapest product display price. Each of the four scans walks every
 * product of every journey in one direction and keeps the first candidate's displayPrice. It then
 * replaces that price only when a strictly lower total appears. A zero total in the running value
 * counts as "nothing chosen yet", so an empty or fully filtered result returns a fresh PaxPrice().
 */
package com.pritarel.tma.base.models.flight

import com.pritarel.tma.base.models.shared.PaxPrice
import com.pritarel.tma.base.models.shared.Product
import java.math.BigDecimal

data class SearchItem(
    val searchFlightForm: SearchFlightForm = SearchFlightForm(),
    var searchResult: SearchResult = SearchResult(),
    var lowestPrice: PaxPrice = PaxPrice(),
    var isFetching: Boolean = false
) {
    /**
     * Only inbound products with non-empty paxPrices count; for totals 120, 90, 90 the first 90
     * wins, because ties never replace.
     */
    fun getLowestInboundPrice(): PaxPrice {
        var lowestPrice = PaxPrice()
        searchResult.inbound.forEach {
            it.products
                .filter { it.paxPrices.isNotEmpty() }
                .forEach { product ->
                    if (lowestPrice.totalPrice == BigDecimal.ZERO ||
                        product.displayPrice.totalPrice < lowestPrice.totalPrice
                    ) {
                        lowestPrice = product.displayPrice
                    }
                }
        }
        return lowestPrice
    }

    /**
     * A product counts only if its first fare's bookingClass is one character long and it has
     * paxPrices; every product needs at least one fare, since first() throws on an empty list.
     */
    fun getLowestInboundRegularPrice(): PaxPrice {
        var lowestPrice = PaxPrice()
        searchResult.inbound.forEach {
            it.products
                .filter { product -> product.fares.first().bookingClass.length == 1 && product.paxPrices.isNotEmpty() }
                .forEach { product ->
                    if (lowestPrice.totalPrice == BigDecimal.ZERO ||
                        product.displayPrice.totalPrice < lowestPrice.totalPrice
                    ) {
                        lowestPrice = product.displayPrice
                    }
                }
        }
        return lowestPrice
    }

    /**
     * Outbound products are kept when isAvailable accepts the form's ticket total; paxPrices is
     * not checked here.
     */
    fun getLowestOutboundPrice(): PaxPrice {
        var lowestPrice = PaxPrice()
        searchResult.outbound.forEach {
            it.products
                .filter { product -> product.isAvailable(searchFlightForm.ticket.total) }
                .forEach { product ->
                    if (lowestPrice.totalPrice == BigDecimal.ZERO ||
                        product.displayPrice.totalPrice < lowestPrice.totalPrice
                    ) {
                        lowestPrice = product.displayPrice
                    }
                }
        }
        return lowestPrice
    }

    /**
     * Uses the same one-character booking class filter, but tests availability inside the
     * comparison, which picks the same price as filtering on it first.
     */
    fun getLowestOutboundRegularPrice(): PaxPrice {
        var lowestPrice = PaxPrice()
        searchResult.outbound.forEach {
            it.products
                .filter { product -> product.fares.first().bookingClass.length == 1 }
                .forEach { product ->
                    if (product.isAvailable(searchFlightForm.ticket.total) &&
                        (
                                lowestPrice.totalPrice == BigDecimal.ZERO ||
                                        product.displayPrice.totalPrice < lowestPrice.totalPrice)
                    ) {
                        lowestPrice = product.displayPrice
                    }
                }
        }
        return lowestPrice
    }

    /**
     * Exposes the product's order number, suitable as a sort key.
     */
    fun selector(p: Product): Int {
        return p.order
    }
}
