/*
 * Posts a failed flight search to searchResult as an error with code -1 and the localized message,
 * or an empty string; the response must be a Throwable.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource

internal class SearchErrorHandler(private val viewModel: MainViewModel) {
    operator fun invoke(response: Any?) {
        (response as Throwable).let { error ->
            viewModel.flightRepository.searchResult.postValue(
                Resource.error(-1, error.localizedMessage ?: "")
            )
        }
    }
}
