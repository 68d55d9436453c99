/*
 * Loads currencies from Firestore through the currencies repository, passing the view model's
 * preferences and progressEvent. runCatching keeps any failure from being rethrown.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel

class LoadCurrenciesCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        runCatching {
            viewModel.currenciesRepository.loadFireStoreCurrencies(
                viewModel.preferences,
                viewModel.progressEvent,
                true
            )
        }.onSuccess {
            viewModel.currenciesRepository.currencies
        }
    }
}
