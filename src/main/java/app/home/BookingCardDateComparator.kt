package app.home

import androidx.appcompat.widget.u0_2
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardSegment
import com.pritarel.tma.base.models.utils.TMADateUtils

class BookingCardDateComparator : Comparator<BookingCard> {
  override fun compare(bookingCard1: BookingCard, bookingCard2: BookingCard): Int {
    // Cards are ordered by their std string parsed with the long date format. A null parse result
    // sorts before any date.
    val firstDate = TMADateUtils.formatLongDate().parse((u0_2.f(bookingCard1) as BookingCardSegment).std)?.time
    val secondDate = TMADateUtils.formatLongDate().parse((u0_2.f(bookingCard2) as BookingCardSegment).std)?.time
    return compareValues(firstDate, secondDate)
  }
}
