/*
 * Orders products by the booking class of their first fare. Each product needs at least one fare,
 * because first() throws on an empty list.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Product

class ProductBookingClassComparator : java.util.Comparator<Product> {
    override fun compare(o1: Product, o2: Product): Int {
        return compareValues(o1.fares.first().bookingClass, o2.fares.first().bookingClass)
    }
}
