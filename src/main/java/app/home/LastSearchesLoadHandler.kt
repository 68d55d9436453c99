/*
 * Publishes loaded booking cards. A non-empty list is stored in the booking repository and posted
 * as it is, and an empty list is posted as a success with null data. When data is null, nothing is
 * posted.
 */
package app.home

import com.drarelio.android.ui.home.HomeViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.BookingCard
import app.booking.utils.replaceBookingCards

class LastSearchesLoadHandler(private val viewModel: HomeViewModel): (Resource<ArrayList<BookingCard>>) -> Unit {
  override fun invoke(result: Resource<ArrayList<BookingCard>>) {
    val data = result.data
    if (data != null) {
      if(data.isNotEmpty()) {
        viewModel.bookingRepository.replaceBookingCards(data)
        viewModel.bookingCardsLiveData.postValue(result)
      } else {
        viewModel.bookingCardsLiveData.postValue(Resource.success(null))
      }
    }
  }
}
