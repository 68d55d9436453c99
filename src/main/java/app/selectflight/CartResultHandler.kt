/*
 * Handles a cart resource result. On success, it converts the returned cart's prices when the view
 * model has a booking conversion rate for that cart's currency. It then copies the currency, price
 * breakdown, passengers and SSRs onto the repository's shared cart request. For logged-in users,
 * it derives a balance from the outbound journey's "OFFME" entry for the first passenger, stores
 * it on the view model and applies it to each cached low-fare response named in the static request
 * history. The repository cart is then posted whatever the resource state, so a failure re-emits
 * the existing cart.
 */
package app.selectflight

import app.http.CartPriceHelper
import app.pricing.Tracker
import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.cart.CartRequest
import java.math.BigDecimal
import kotlin.Unit
import kotlin.jvm.functions.Function1

/**
 * Consumes cart result mapping.
 */
class CartResultHandler(val viewModel: SelectFlightViewModel) :
    Function1<Resource<*>, Unit> {
    override fun invoke(resource: Resource<*>) {
        if (resource.isSuccessful) {
            // The cast is nullable, so a successful resource without data skips every update but
            // still reaches the final post.
            val request = resource.data as CartRequest?
            if (request != null) {
                val conversionRate = this.viewModel.getConversionRate(
                    TMAFlowType.BOOKING,
                    request.currency
                )
                if (conversionRate != null) {
                    CartPriceHelper.convertCartPrices(request, conversionRate, this.viewModel.appCurrency, this.viewModel.currenciesRepository)
                }

                // The currency comes from the search form rather than from the returned request.
                this.viewModel.bookingRepository.cartRequest.currency = this.viewModel.flightRepository.searchFlightForm.currency
                this.viewModel.bookingRepository.cartRequest.priceBreakdown = request.priceBreakdown
                this.viewModel.bookingRepository.cartRequest.passengers = request.passengers
                this.viewModel.bookingRepository.cartRequest.ssrs = request.ssrs

                if (this.viewModel.userRepository.isUserLoggedIn()) {
                    val paxBreakDown = request.priceBreakdown
                    val price = paxBreakDown.journeyBreakDown
                        .find { it.containsKey(request.outBoundJourney().reference) }
                        ?.get(request.outBoundJourney().reference)

                    val taxesAndServices = price?.paxBreakDown?.firstOrNull()?.taxesAndServices
                    // Negated total of the "OFFME" entries for the first passenger of the outbound journey
                    val balance = taxesAndServices?.find { it.code == "OFFME" }
                        ?.let { it.amount.multiply(BigDecimal(-it.count)) }

                    // This is assigned even when null, which clears any balance left from an
                    // earlier result.
                    this.viewModel.balance = balance

                    if (balance != null) {
                        val response = SelectFlightViewModel.requestHistory
                        val balanceRef = balance
                        for (lowFareRequest in response) {
                            val lowFareResponse = this.viewModel.lowFareCache[lowFareRequest] ?: continue
                            Tracker.applyBalance(lowFareResponse, balanceRef)
                        }
                        // The history is cleared only when a balance exists; otherwise its entries
                        // stay for the next call.
                        SelectFlightViewModel.requestHistory.clear()
                        if (SelectFlightViewModel.freshSearch) {
                            // Re-posting the current value notifies availability observers again
                            // after the balance is applied, and resetting freshSearch limits this
                            // to once per search.
                            this.viewModel.flightRepository.availabilityResult.postValue(this.viewModel.flightRepository.availabilityResult.value)
                            SelectFlightViewModel.freshSearch = false
                        }
                    }
                }
            }
        }
        this.viewModel.bookingRepository.observableCart.postValue(this.viewModel.bookingRepository.cartRequest)
    }
}
