/*
 * Orders stations by fallbackName ascending; compareValues sorts null names before any others.
 */
package app.home

import com.pritarel.tma.base.models.station.Station

class StationNameComparator : Comparator<Station> {
    override fun compare(s1: Station, s2: Station): Int {
        return compareValues(s1.fallbackName, s2.fallbackName)
    }
}
