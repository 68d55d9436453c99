/*
 * On any Throwable, clears the booking repository's cards result by posting null.
 */
package app.booking.cards

import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel

internal class CardsResetHandler(private val viewModel: BookingDetailViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    viewModel.bookingRepository.bookingCardsResult.postValue(null)
  }
}
