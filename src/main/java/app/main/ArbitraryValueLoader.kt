/*
 * Loads the arbitrary values through the repository, then posts success to arbitraryValueLoaded;
 * it posts only if the load returns without throwing.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource

internal class ArbitraryValueLoader(private val viewModel: MainViewModel) {
    suspend fun load() {
        viewModel.arbitraryValueRepository.loadFireStoreArbitraryValue(
            viewModel.preferences,
            viewModel.loadingEvent,
        )
        viewModel.arbitraryValueLoaded.postValue(Resource.success(true))
    }
}
