/*
 * Computes the flag posted to tdsEvent and, when insurance is selected, prepares the cached AXA
 * insurance. All the work runs in one coroutine launched in the caller's scope. SeatCache is
 * shared state that this code both reads and writes.
 */
package app.payment

import app.booking.utils.SeatCache
import app.pricing.applyExchangeRate
import com.google.gson.Gson
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.insurance.AXAInsurance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the payment setup in the given scope. The booking flow applies its fees first.
 * When insurance is selected, it loads the AXA quote if none is cached and converts the
 * first offer's price. The outcome is posted to the view model's event, and any failure
 * posts `false`.
 */
internal class PaymentSetupScope(
    val flowType: TMAFlowType,
    val viewModel: PaymentViewModel,
    val insuranceSelected: Boolean,
    val quoteKey: String
) {

    fun runSetup(scope: CoroutineScope) {
        scope.launch {
            try {
                // Non-booking flows start enabled. The booking flow takes its value from
                // applyFeeCurrencyRates on the current cart's fees.
                var enabled = flowType != TMAFlowType.BOOKING
                if (flowType == TMAFlowType.BOOKING) {
                    val repository = viewModel.bookingRepository
                    val cartId = repository.cartRequest.id
                    enabled = viewModel.applyFeeCurrencyRates(
                        repository.getFees(cartId), flowType
                    )
                }

                // Declining clears both the cached insurance and its accepted flag, so a later
                // selection loads a fresh quote.
                if (!insuranceSelected) {
                    SeatCache.insurance = null
                    SeatCache.insuranceAccepted = false
                } else {
                    // A cached quote is reused. A failed or empty response leaves the cache null,
                    // and then no conversion happens.
                    if (SeatCache.insurance == null) {
                        val quote = viewModel.bookingRepository.getAXAInsuranceQuote(quoteKey)
                        if (quote.isSuccessful) {
                            quote.body()?.let {
                                SeatCache.insurance = it as AXAInsurance
                            }
                        }
                    }

                    val currency = viewModel.getSelectedCurrencyCode()
                    // The rate is requested for "HKD". A null rate skips the conversion and leaves
                    // the first offer unchanged.
                    val rate = viewModel.getCurrencyRate(flowType, "HKD")

                    if (rate != null) {
                        SeatCache.insurance?.offerCategories?.firstOrNull()?.offers?.firstOrNull()
                            ?.let { offerArray ->
                                applyExchangeRate(offerArray, currency, rate)
                            }
                    }

                    Gson().toJson(SeatCache.insurance)
                }

                viewModel.tdsEvent.postValue(Resource.success(enabled))
            } catch (e: Exception) {
                e.message
                viewModel.tdsEvent.postValue(Resource.success(false))
            }
        }
    }
}
