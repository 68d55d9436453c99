/*
 * Sends the passengers and contact details to the booking repository. On a successful reply, the
 * returned cart is tracked as the Passengers screen and has its prices converted when a currency
 * rate is found. Its passengers and contact details are then copied into both the repository's
 * cart and its observed cart.
 */
package app.payment

import app.http.CartPriceHelper
import app.tracking.AnalyticsTracker
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.passengers.UpdatePassengersRequest
import com.pritarel.tma.base.models.shared.Passenger

suspend fun PaymentViewModel.updatePassengersContinuation(
    flightType: TMAFlowType,
    contactDetails: Passenger,
    passengers: List<Passenger>
) {
    runCatching {
        bookingRepository.updatePassengers(
            UpdatePassengersRequest(
                passengers,
                listOf(contactDetails)
            ), true
        )
    }.onSuccess {
        if (it.isSuccessful) {
            it.body()?.let { cartRequest ->
                AnalyticsTracker.trackScreen("Passengers", cartRequest, null)
                // A null rate skips conversion.
                getCurrencyRate(flightType, getPriceCurrency())?.let { rate ->
                    CartPriceHelper.convertCartPrices(
                        cartRequest,
                        rate,
                        getSelectedCurrencyCode(),
                        currenciesRepository
                    )
                }
                bookingRepository.cartRequest.passengers = cartRequest.passengers
                bookingRepository.observableCart.value?.let {
                    it.passengers = bookingRepository.cartRequest.passengers
                }
                bookingRepository.cartRequest.contactDetails = cartRequest.contactDetails
                bookingRepository.observableCart.value?.let {
                    it.contactDetails = bookingRepository.cartRequest.contactDetails
                }
            }
        }
        // The cart event is posted for any completed call, including unsuccessful HTTP responses
        // and null bodies. Only a thrown exception yields the error resource.
        cartEvent.postValue(Resource(it))
    }.onFailure {
        cartEvent.postValue(Resource.error(""))
    }
}
