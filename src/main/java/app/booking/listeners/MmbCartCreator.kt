package app.booking.listeners

import app.util.getCultureCode
import app.util.scopeOf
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
            cartRequest.passengers.firstOrNull()?.let { it.getCultureCode() } ?: "",
            flow
        )
    }.onSuccess {
        // A success with null data changes nothing. A failure stays in the returned Result and is
        // not posted anywhere.
        it.data?.let { cart ->
            viewModel.bookingRepository.setOriginalCart(cart)
            viewModel.bookingRepository.setCartRequest(cart.deepCopy())
            // Passenger docs are updated only in the check-in flow, in a separate coroutine, so
            // the cart is posted without waiting for them.
            if (flow == TmaMMBFlow.CHECKIN) {
                viewModel.scopeOf().launch(Dispatchers.IO) {
                    viewModel.updatePassengerDocs(passengerDocs)
                }
            }
            viewModel.bookingRepository.observableCart.postValue(viewModel.bookingRepository.cartRequest)
        }
    }
}
