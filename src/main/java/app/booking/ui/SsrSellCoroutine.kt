/*
 * Sells the cart's available SSRs, then updates the stored cart from the response and posts the
 * outcome. The request is built from availability filtered by the cart's SSRs and merged with
 * baggage before it is sent. On success, the returned cart has its prices converted when a rate
 * exists and receives any cached seats. It then replaces bookingRepository.cartRequest and is
 * tracked as the Addons screen.
 */
package app.booking.ui

import app.booking.utils.SeatCache
import app.http.CartPriceHelper
import app.tracking.AnalyticsTracker
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.ssr.SSRAvailability

suspend fun AddonsViewModel.sellSsrs(flowType: TMAFlowType) = runCatching {
    // The flag is set inside runCatching, so an exception thrown while building the request still
    // reaches onFailure, which resets it.
    isLoading.postValue(true)
    val resultRequest = SSRAvailability(getSsrAvailability().filterAvailable(getCartSsrs()))
    // Its return value is ignored, so it only matters through its effect on resultRequest before
    // the sell call.
    AddonsViewModel.mergeBaggageSsrs(this, resultRequest, flowType)
    bookingRepository.sellSSRs(resultRequest)
}.onSuccess {
    if (it.isSuccessful && it.body() != null) {
        val updatedCartRequest = it.body()!!
        val currencyRate = getCurrencyRate(updatedCartRequest.currency, flowType)
        // With no rate, the cart keeps the prices in the response's currency.
        if (currencyRate != null) {
            CartPriceHelper.convertCartPrices(
                updatedCartRequest,
                currencyRate,
                searchCurrency,
                currenciesRepository,
            )
        }
        // Cached seats replace the response's seats only when at least one is cached, and a copy
        // is stored so later cache changes do not touch the cart.
        if (SeatCache.selectedSeats.isNotEmpty()) {
            updatedCartRequest.seats = ArrayList(SeatCache.selectedSeats)
        }
        bookingRepository.cartRequest = updatedCartRequest
        AnalyticsTracker.trackScreen(
            "Addons",
            updatedCartRequest,
            null,
        )
    }

    // The raw response is posted even when it failed or has no body, so observers must check it
    // themselves.
    addonsResult.postValue(Resource(it))
    isLoading.postValue(false)
}.onFailure {
    addonsResult.postValue(Resource.error(""))
    isLoading.postValue(false)
}
