package app.main

import app.booking.utils.SeatCache
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.country.MCPCurrencyRate

/**
 * Looks up the rate for the cart id and the chosen currency. Loading is cleared on both success
 * and failure.
 */
suspend fun fetchCurrencyRateSuspend(viewModel: MainViewModel) {
    runCatching {
        viewModel.loading.postValue(true)
        viewModel.currenciesRepository.getMCPCurrencyRate(viewModel.bookingRepository.cartRequest.id, viewModel.currencySettings().currency)
    }.onSuccess {
        val result = it
        viewModel.loading.postValue(false)
        // Only a result passing d() with a non-null b sets SeatCache.price. Any other result
        // resets it to null and posts null.
        if (result.d() && result.b != null) {
            SeatCache.price = (result.b as MCPCurrencyRate).rate
            viewModel.mcpCurrencyRate.postValue(result.b)
        } else {
            SeatCache.price = null
            viewModel.mcpCurrencyRate.postValue(null)
        }
    }.onFailure {
        viewModel.loading.postValue(false)
        viewModel.mcpCurrencyRate.postValue(null)
    }
}
