/*
 * Stations whose country is exactly "Recent" sort first; any two non-"Recent" stations compare
 * equal.
 */
package app.more

import com.pritarel.tma.base.models.station.Station
import java.util.Comparator

class RecentSortComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        !(a as Station).country.equals("Recent"),
        !(b as Station).country.equals("Recent")
    )
}
