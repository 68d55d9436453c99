package app.main

import com.pritarel.tma.base.models.shared.Product

/**
 * Orders products by their first fare's booking class. A product with no fares throws.
 */
class BookingClassComparator : Comparator<Product> {
    override fun compare(obj1: Product, obj2: Product): Int {
        return compareValues(obj1.fares.first().bookingClass, obj2.fares.first().bookingClass)    }
}
