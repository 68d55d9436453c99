package app.booking.listeners

import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardSegment
import com.pritarel.tma.base.models.utils.TMADateUtils

/**
 * Orders BookingCards by the parsed std of the journey's first BookingCardSegment, earliest first.
 * Any other element type throws ClassCastException.
 */
class FlownDateComparator<T : Any> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        val cardOne = p0 as BookingCard
        val timeOne =
            TMADateUtils.formatLongDate().parse(cardOne.journey.segments.first().std)
        val cardTwo = p1 as BookingCard
        val timeTwo =
            TMADateUtils.formatLongDate().parse(cardTwo.journey.segments.first().std)
        return compareValues(timeOne, timeTwo)
    }
}
