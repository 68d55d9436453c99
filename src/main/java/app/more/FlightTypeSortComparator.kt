package app.more

import com.pritarel.tma.base.models.station.Station
import java.util.Comparator

/**
 * Defers to CountryOrderSortComparator. On a tie, stations whose stationType is "FLIGHT" in any
 * letter case come first, because their negated match is false and false sorts before true.
 */
class FlightTypeSortComparator<T>(private val previous: CountryOrderSortComparator<T>) :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = previous.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(
            !(a as Station).stationType.equals("FLIGHT", ignoreCase = true),
            !(b as Station).stationType.equals("FLIGHT", ignoreCase = true)
        )
    }
}
