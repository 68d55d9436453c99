/*
 * Fetches SSR availability, converts its prices into the selected currency and stores it in the
 * booking repository, with isLoading set true before the work and false after it. Any throwable
 * posts an error to ssrAvailabilityResult instead of success. This includes a response that is not
 * a retrofit Response and a body of another type.
 */
package app.main

import app.http.CartPriceHelper
import retrofit2.Response as ApiResult
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.ssr.SSRAvailability

internal class SsrAvailabilityLoader(
    private val viewModel: MainViewModel,
    private val flowType: TMAFlowType,
) {
    suspend fun load() {
        try {
            viewModel.isLoading.postValue(true)
            val response = viewModel.bookingRepository.getSSRAvailability() as ApiResult<*>
            // A null body stores nothing, yet success is still posted below.
            val ssrAvailability = response.body() as SSRAvailability?
            if (ssrAvailability != null) {
                // Prefer the currency of the first priced SSR reference, else the selected currency
                val currency = ssrAvailability.ssrs.firstOrNull()?.references?.firstOrNull()?.price?.currency
                    ?: viewModel.getCurrency()
                val sellRate = viewModel.getConversionRate(flowType, currency)
                // The rounding factor is for the selected currency, the conversion's target, while
                // the rate depends on the source currency.
                val factor = viewModel.currenciesRepository.getRoundingFactor(viewModel.getCurrency())
                // Without a rate, the availability is stored with its prices unconverted.
                if (sellRate != null) {
                    CartPriceHelper.convertSsrPrices(ssrAvailability, sellRate, viewModel.getCurrency(), factor)
                }
                viewModel.bookingRepository.ssrAvailability = ssrAvailability
            }
        } catch (_: Throwable) {
            viewModel.isLoading.postValue(false)
            viewModel.ssrAvailabilityResult.postValue(Resource.error(""))
            return
        }
        viewModel.isLoading.postValue(false)
        viewModel.ssrAvailabilityResult.postValue(Resource.success(true))
    }
}
