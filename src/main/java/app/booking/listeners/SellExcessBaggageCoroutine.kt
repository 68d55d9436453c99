/*
 * Sells excess baggage for one boarding pass and index through the repository and reports the
 * outcome to the callback. On a successful response, the returned cart is kept as originalCart,
 * and its deep copy becomes cartRequest and is posted to observers.
 */
package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.sellExcessBaggageCoroutine(
    viewModel: MMBViewModel,
    boardingPass: BoardingPass,
    index: Int,
    callback: (Boolean) -> Unit
) {
    runCatching {
        viewModel.bookingRepository.sellExcessBaggage(boardingPass, index)
    }.onSuccess {
        // An unsuccessful result reports false and clears isLoading, as a thrown exception does.
        if (it.isSuccessful) {
            val original = it.body()!!
            val cart = original.deepCopy()
            viewModel.bookingRepository.apply {
                cartRequest = cart
                originalCart = original
                observableCart.postValue(cart)
            }
            // Report success on the main thread
            withContext(Dispatchers.Main) {
                callbackNotifyCoroutine(callback)
            }
        } else {
            // Failure calls back on the current dispatcher rather than Main, and isLoading is
            // cleared only on the failure paths.
            callback(false)
            viewModel.isLoading.postValue(false)
        }
    }.onFailure {
        callback(false)
        viewModel.isLoading.postValue(false)
    }
}
