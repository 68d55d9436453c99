/*
 * Handles a loaded booking-card resource. On success it sorts the cards by first departure,
 * publishes the full sorted list to the booking repository and shows only the earliest card that
 * has not departed. On failure it stores any data that came back and forwards the result
 * unchanged.
 */
package app.home

import app.booking.utils.replaceBookingCards
import com.drarelio.android.ui.home.HomeViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.BookingCard

class BookingCardsResultHandler(private val viewModel: HomeViewModel): (Resource<ArrayList<BookingCard>>) -> Unit {
  override fun invoke(result: Resource<ArrayList<BookingCard>>) {
    if(result.isSuccessful){
      val sortedCards = result.data!!.sortedWith(BookingCardDateComparator())
      viewModel.bookingRepository.bookingCardsResult.postValue(Resource.success(ArrayList(sortedCards)))
      // the earliest booking that has not departed yet
      val futureBooking = sortedCards.firstOrNull { !it.departed }

      // When every card has departed, nothing is posted, so bookingCardsLiveData keeps its
      // previous value.
      if(futureBooking != null){
        viewModel.bookingCardsLiveData.postValue(Resource.success(
          arrayListOf(futureBooking)))
      }
    } else {
      viewModel.bookingRepository.replaceBookingCards(result.data ?: emptyList())
      viewModel.bookingCardsLiveData.postValue(result)
    }
  }
}
