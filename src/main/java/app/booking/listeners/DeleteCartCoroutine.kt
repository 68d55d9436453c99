/*
 * Deletes the booking cart through the view model's repository. If that succeeds, it starts
 * building a new cart from the given request, flow and travel documents.
 */
package app.booking.listeners

import androidx.lifecycle.viewModelScope
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.mmb.PassengerTravelDoc
import com.pritarel.tma.base.models.mmb.TmaMMBFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.deleteCartCoroutine(
    viewModel: MMBViewModel,
    cartRequest: CartRequest,
    tmaFlow: TmaMMBFlow,
    passengerTravelDocs: List<PassengerTravelDoc>
) {
    runCatching {
        viewModel.bookingRepository.deleteCart()
    }.onSuccess {
        // Rebuild the cart in the background once the old one is gone
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // This runs in viewModelScope, not the receiver scope, so this function returns before
            // the new cart exists.
            MmbCartCreator(viewModel, cartRequest, tmaFlow, passengerTravelDocs).create()
        }
    }.onFailure {

    }
}
