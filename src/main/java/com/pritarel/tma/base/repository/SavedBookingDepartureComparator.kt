/*
 * Orders objects cast to Booking by the departure of their first journey's first segment. Any
 * other type throws ClassCastException.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.models.booking.Booking

class SavedBookingDepartureComparator<T> : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues(((o1 as Booking).journeys[0].segments[0].departure), (o2 as Booking).journeys[0].segments[0].departure)
    }
}
