package app.selectflight

import com.pritarel.tma.base.models.shared.Product
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Comparator for product booking classes.
 */
class ProductBookingClassComparator2<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Only each product's first fare is compared; a product with no fares throws.
        return compareValues((o1 as Product).fares.first().bookingClass, (o2 as Product).fares.first().bookingClass)
    }
}
