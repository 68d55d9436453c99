/*
 * Turns a failed search into an error Resource with code -1 and the throwable's localized message,
 * posted to the flight repository's search result.
 */
package app.selectflight

import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import com.pritarel.tma.base.models.Resource

class SearchErrorHandler(private val viewModel: SelectFlightViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.flightRepository.searchResult.postValue(
            Resource.error(
                -1,
                error.localizedMessage
            )
        )
    }
}
