/*
 * A predicate that is true only for a segment whose seatDetails list is empty.
 */
package app.booking.ui

import com.pritarel.tma.base.models.seats.SeatsForSegment

object EmptySeatsFilter : Function1<SeatsForSegment, Boolean> {
    override fun invoke(p1: SeatsForSegment): Boolean {
        return p1.seatDetails.isEmpty()
    }
}
