package app.selectflight

import com.pritarel.tma.base.models.shared.Product
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Sorts [com.pritarel.tma.base.models.shared.Product] list by their booking class natural ordering.
 */
class ProductBookingClassSorter<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Compares only the first fare's booking class; an empty fares list throws.
        return compareValues((o1 as Product).fares.first().bookingClass, (o2 as Product).fares.first().bookingClass)
    }
}
