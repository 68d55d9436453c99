/*
 * Orders elements, cast to Journey, by departure using compareValues, so a null departure sorts
 * before any non-null one.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Comparator for journey departure time.
 */
class JourneyDepartureComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Journey).departure, (o2 as Journey).departure)
    }
}
