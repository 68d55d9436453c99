/*
 * Handles a loaded booking-card list: when the resource carries data, it replaces the cards in the
 * view model's booking repository, and a resource without data changes nothing.
 */
package app.booking.cards

import app.booking.utils.replaceBookingCards
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.BookingCard

internal class BookingCardsHandler(private val viewModel: BookingDetailViewModel) : Function1<Resource<ArrayList<BookingCard>>, Unit> {
  override fun invoke(it: Resource<ArrayList<BookingCard>>) {
    if (it.data != null) {
      viewModel.bookingRepository.replaceBookingCards(it.data ?: listOf()
              )
    }
  }
}
