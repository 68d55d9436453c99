/*
 * Fetches the currency rate for the cart id and current currency, with loading set true before the
 * call and false once it ends, and stores the rate in SeatCache.price while posting the body to
 * exchangeRate.
 */
package app.main

import app.booking.utils.SeatCache
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.country.MCPCurrencyRate

suspend fun fetchCurrencyRateSuspend(viewModel: MainViewModel) {
    runCatching {
        viewModel.loading.postValue(true)
        viewModel.currenciesRepository.getMCPCurrencyRate(viewModel.bookingRepository.cartRequest.id, viewModel.getCurrency())
    }.onSuccess {
        val result = it
        viewModel.loading.postValue(false)
        // Only a successful result with a body sets SeatCache.price. Any other result
        // resets it to null and posts null.
        if (result.isSuccessful && result.body() != null) {
            SeatCache.price = (result.body() as MCPCurrencyRate).rate
            viewModel.exchangeRate.postValue(result.body())
        } else {
            SeatCache.price = null
            viewModel.exchangeRate.postValue(null)
        }
    }.onFailure {
        // A thrown request is handled like an unsuccessful response: loading off, price and rate
        // cleared.
        viewModel.loading.postValue(false)
        SeatCache.price = null
        viewModel.exchangeRate.postValue(null)
    }
}
