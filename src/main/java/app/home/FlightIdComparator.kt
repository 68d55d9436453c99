/*
 * Orders flight search forms by id, highest first, because the arguments reach compareValues in
 * swapped order.
 */
package app.home

import com.pritarel.tma.base.models.flight.SearchFlightForm

class FlightIdComparator : Comparator<SearchFlightForm> {
    override fun compare(f1: SearchFlightForm, f2: SearchFlightForm): Int {
        return compareValues(f2.id, f1.id)
    }
}
