/*
 * Defers to NearbyChainComparator and, only when that returns 0, orders by ascending countryOrder.
 * Elements must be Station or the cast throws ClassCastException.
 */
package app.more

import com.pritarel.tma.base.models.station.Station
import java.util.Comparator

class CountryOrderChainComparator<T>(private val previous: NearbyChainComparator<T>) :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = previous.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(
            (a as Station).countryOrder,
            (b as Station).countryOrder
        )
    }
}
