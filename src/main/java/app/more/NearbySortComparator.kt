/*
 * Defers to RecentSortComparator. On a tie, stations whose country is exactly "NEARBY"
 * (case-sensitive) come first, since their negated match compares as false.
 */
package app.more

import com.pritarel.tma.base.models.station.Station
import java.util.Comparator

class NearbySortComparator<T>(private val previous: RecentSortComparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = previous.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(
            !(a as Station).country.equals("NEARBY"),
            !(b as Station).country.equals("NEARBY")
        )
    }
}
