package app.booking.listeners

import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardSegment
import com.pritarel.tma.base.models.utils.TMADateUtils

/**
 * Sorts BookingCards by the parsed std of the journey's first segment. Other element types
 * throw ClassCastException.
 */
class BookingCardDateComparator<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val cardA = a as BookingCard
        val cardB = b as BookingCard
        return (compareValuesBy(cardA, cardB) { card ->
            TMADateUtils.formatLongDate().parse(card.journey.segments.first().std)
        })
    }
}
