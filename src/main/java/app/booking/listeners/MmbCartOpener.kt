/*
 * Creates a manage-booking cart for a PNR and last name, stores it in the booking repository and
 * posts the result to the LiveData chosen by the flow. A successful body becomes originalCart,
 * while its deepCopy() result becomes cartRequest and is posted to observableCart. CHECKIN then
 * posts to cartResource and MMB to cartPair together with resultCallback.
 */
package app.booking.listeners

import app.home.AddonType
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.mmb.TmaMMBFlow

internal class MmbCartOpener(
    private val viewModel: MMBViewModel,
    private val pnr: String,
    private val lastName: String,
    private val flow: TmaMMBFlow,
    private val resultCallback: AddonType?
) {
    suspend fun create() {
        viewModel.runCatching {
            // check() throws IllegalStateException for an unsuccessful response, which runCatching
            // catches, so HTTP errors take the onFailure path.
            bookingRepository.createMMBCart(pnr, lastName, flow).also { check(it.isSuccessful) }
        }.onSuccess {
            // The repository carts are replaced only when d() is true. An unsuccessful response
            // is routed to onFailure instead, so no success is posted for it.
            if (it.isSuccessful) {
                val data = it.body()!!
                val deepCopy = data.deepCopy()
                viewModel.bookingRepository.cartRequest = deepCopy
                viewModel.bookingRepository.originalCart = data
                viewModel.bookingRepository.observableCart.postValue(deepCopy)
            }
            // Flows other than CHECKIN and MMB post nothing, here or on failure, although the
            // repository carts above are still replaced.
            when (flow) {
                TmaMMBFlow.CHECKIN -> viewModel.cartResource.postValue(
                    Resource.success(
                        viewModel.bookingRepository.cartRequest
                    )
                )
                TmaMMBFlow.MMB -> viewModel.cartPair.postValue(
                    Pair(
                        Resource.success(viewModel.bookingRepository.cartRequest), resultCallback
                    )
                )
                else -> {
                }
            }
        }.onFailure {
            when (flow) {
                TmaMMBFlow.CHECKIN -> viewModel.cartResource.postValue(Resource.error(""))
                // Error pairs carry null rather than resultCallback, and both error resources
                // carry an empty message.
                TmaMMBFlow.MMB -> viewModel.cartPair.postValue(Pair(Resource.error<CartRequest>(""), null))
                else -> {
                }
            }
        }
    }
}
