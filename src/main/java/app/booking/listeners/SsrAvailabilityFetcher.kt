package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.Resource

class SsrAvailabilityFetcher(
    private val viewModel: MMBViewModel,
) {
    /**
     * Exceptions are caught and posted to checkinResult as an error. A null body still counts as
     * success and leaves the stored availability unchanged.
     */
    suspend fun load() = runCatching {
        viewModel.bookingRepository.getSSRAvailability().body()?.let {
            viewModel.bookingRepository.ssrAvailability = it
        }
    }.apply {
        if (isSuccess) {
            viewModel.checkinResult.postValue(Resource.success(true))
        }
    }.apply {
        if (isFailure) {
            viewModel.checkinResult.postValue(Resource.error(""))
        }
    }
}
