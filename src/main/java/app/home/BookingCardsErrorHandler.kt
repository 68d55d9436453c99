/*
 * Reports a failed booking-card load: it clears the loading flag, then posts an error resource
 * with code -1, the throwable's localized message (or empty text) and an empty list.
 */
package app.home

import com.drarelio.android.ui.home.HomeViewModel
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource

class BookingCardsErrorHandler(private val viewModel: HomeViewModel): (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    viewModel.loading.postValue(false)
    viewModel.bookingCardsLiveData.postValue(
      Resource.error(
        BaseError(-1, error.localizedMessage ?: ""), ArrayList()
      )
    )
  }
}
