/*
 * Creates a manage-booking cart through the view model's booking repository, using the first
 * passenger's last name or an empty string when there are no passengers. On a response with a
 * body, the cart is stored as originalCart, its deepCopy is stored as cartRequest, and that copy
 * is posted to observableCart. For the CHECKIN flow it also launches the traveler document update
 * on the IO dispatcher. Errors are caught by runCatching and returned in the Result, and nothing
 * is posted.
 */
package app.booking.listeners

import androidx.lifecycle.viewModelScope
import app.extensions.lastName
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.mmb.PassengerTravelDoc
import com.pritarel.tma.base.models.mmb.TmaMMBFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MmbCartCreator(
    private val viewModel: MMBViewModel,
    private val cartRequest: CartRequest,
    private val flow: TmaMMBFlow,
    private val passengerDocs: List<PassengerTravelDoc>
) {
    suspend fun create() = runCatching {
        viewModel.bookingRepository.createMMBCart(
            cartRequest.reference,
            cartRequest.passengers.firstOrNull()?.let { it.lastName() } ?: "",
            flow
        )
    }.onSuccess {
        it.body()?.let { cart ->
            viewModel.bookingRepository.originalCart = cart
            viewModel.bookingRepository.cartRequest = cart.deepCopy()
            if (flow == TmaMMBFlow.CHECKIN) {
                // launch does not wait, so observableCart is posted before the traveler document
                // update has finished.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    updateTravelerDocsCoroutine(passengerDocs, viewModel)
                }
            }
            viewModel.bookingRepository.observableCart.postValue(viewModel.bookingRepository.cartRequest)
        }
    }
}
