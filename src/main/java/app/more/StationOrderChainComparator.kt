/*
 * Wraps FlightTypeChainComparator, so stations are ordered by Recent, NEARBY, countryOrder and
 * FLIGHT type, then by ascending order. For example, with equal earlier keys, order 2 sorts before
 * 5.
 */
package app.more

import com.pritarel.tma.base.models.station.Station
import java.util.Comparator

class StationOrderChainComparator<T>(private val previous: FlightTypeChainComparator<T>) :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = previous.compare(a, b)

        return if (previousCompare != 0) previousCompare else compareValues(
            (a as Station).order,
            (b as Station).order
        )
    }
}
