package app.more

import com.pritarel.tma.base.models.station.Station

/**
 * Ties left by the delegate are broken by order, so stations it sees as equal keep a fixed
 * sequence.
 */
internal class StationOrderComparator<T>(
    private val delegate: Comparator<Station> // Receive compare logic externally
) : Comparator<Station> {
    override fun compare(o1: Station, o2: Station): Int {
        val result = delegate.compare(o1, o2) // Call other compare function first
        // If the result of the first compare() is `equal`, then compare by `order` field.
        // Otherwise, return the result value of the first compare().
        return if (result == 0) compareValues(o1.order, o2.order) else result
    }
}
