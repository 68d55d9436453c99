/*
 * Treats a failure as an empty success: it ignores the error and posts a success resource with
 * null data.
 */
package app.home

import com.drarelio.android.ui.home.HomeViewModel
import com.pritarel.tma.base.models.Resource

class ResultSuccessOnError(private val viewModel: HomeViewModel): (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    viewModel.bookingCardsLiveData.postValue(
      Resource.success(null))
  }
}
