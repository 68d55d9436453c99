/*
 * Sorts booking cards by when each journey's first segment departs: its std string is parsed with
 * the long date format and compared as epoch milliseconds.
 */
package app.home

import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardSegment
import com.pritarel.tma.base.models.utils.TMADateUtils

class BookingCardDateComparator : Comparator<BookingCard> {
  override fun compare(bookingCard1: BookingCard, bookingCard2: BookingCard): Int {
    val firstDate = TMADateUtils.formatLongDate().parse(bookingCard1.journey.segments.first().std)?.time
    val secondDate = TMADateUtils.formatLongDate().parse(bookingCard2.journey.segments.first().std)?.time
    // If parse yields null for a card, that card sorts first, because compareValues ranks null
    // below any value.
    return compareValues(firstDate, secondDate)
  }
}
