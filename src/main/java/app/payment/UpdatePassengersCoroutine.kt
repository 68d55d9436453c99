/*
 * Sends the passengers to the booking repository, adding the booker when usable, and merges the
 * returned cart into local state. On a successful response, prices are converted when a currency
 * rate exists. Passengers and contact details are then copied into the cart request and into the
 * observed cart. The result is reported through cartSyncEvent.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.passengers.UpdatePassengersRequest
import com.pritarel.tma.base.models.shared.Passenger
import app.http.CartPriceHelper

internal suspend fun updatePassengers(
    viewModel: PaymentViewModel,
    flowType: TMAFlowType,
    passenger: Passenger,
    passengers: List<Passenger>
) {
    runCatching {
        // The booker list is empty when name is null, when first and last are both empty, or when
        // email is null or empty. For example, a last name only plus an email still counts as a
        // booker.
        val booker: List<Passenger> =
            if (passenger.name == null) emptyList()
            else if (passenger.name?.first?.isEmpty() == true && passenger.name?.last?.isEmpty() == true) emptyList()
            else if (passenger.email.isNullOrEmpty()) emptyList()
            else listOf(passenger)

        viewModel.bookingRepository.updatePassengers(
            UpdatePassengersRequest(
                passengers,
                booker
            ),
            true
        )
    }.onSuccess { updatePassengerResult ->
        if (updatePassengerResult.isSuccessful) {
            updatePassengerResult.body()?.apply {
                viewModel.getCurrencyRate(
                    flowType,
                    viewModel.getPriceCurrency()
                )?.let { rate ->
                    CartPriceHelper.convertCartPrices(
                        this,
                        rate,
                        viewModel.getSelectedCurrencyCode(),
                        viewModel.currenciesRepository
                    )
                }
                viewModel.bookingRepository.cartRequest.passengers = this.passengers
                viewModel.bookingRepository.cartRequest.contactDetails = this.contactDetails

                // Skipped when observableCart holds no value yet.
                viewModel.bookingRepository.observableCart.value?.passengers = viewModel.bookingRepository.cartRequest.passengers
                viewModel.bookingRepository.observableCart.value?.contactDetails = viewModel.bookingRepository.cartRequest.contactDetails
            }
        }
        // Also posted for unsuccessful HTTP responses, wrapping the raw response.
        viewModel.cartSyncEvent.postValue(
            Resource(updatePassengerResult)
        )
    }.onFailure {
        // Exceptions thrown inside runCatching, such as from the repository call, end up here.
        viewModel.cartSyncEvent.postValue(Resource.error(""))
    }
}
