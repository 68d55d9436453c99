/*
 * Orders stations by their fallbackName values with compareValues. It can serve as the delegate
 * comparator of StationOrderComparator.
 */
package app.more

import com.pritarel.tma.base.models.station.Station

internal class StationFallbackNameComparator<T> : Comparator<Station> {
    override fun compare(o1: Station, o2: Station): Int {
        return compareValues(o1.fallbackName, o2.fallbackName)
    }
}
