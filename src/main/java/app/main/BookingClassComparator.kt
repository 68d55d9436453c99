/*
 * Orders products by their first fare's booking class; empty fares make first() throw.
 */
package app.main

import com.pritarel.tma.base.models.shared.Product

class BookingClassComparator : Comparator<Product> {
    override fun compare(product: Product, other: Product): Int {
        return compareValues(product.fares.first().bookingClass, other.fares.first().bookingClass)    }
}
