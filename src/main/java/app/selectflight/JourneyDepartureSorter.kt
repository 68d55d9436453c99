/*
 * Orders elements by their Journey departure, with null departures first; an element of any other
 * type throws ClassCastException.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Sorts by Earliest Time
 */
class JourneyDepartureSorter<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Journey).departure, (o2 as Journey).departure)
    }
}
