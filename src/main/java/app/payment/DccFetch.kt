/*
 * Requests DCC data for a session from the payment repository and reports the outcome on
 * dccResponseEvent. A thrown failure and a non-successful response both post an error, and only a
 * successful response also stores its body on the view model.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.payment.DCCRequest
import kotlinx.coroutines.CoroutineScope

class DccFetch(
    private val scope: CoroutineScope,
    private val viewModel: PaymentViewModel,
    private val sessionId: String,
    private val request: DCCRequest,
) {
    suspend operator fun invoke() {
        val response = try {
            viewModel.paymentRepository.getDCC(sessionId, request)
        } catch (e: Throwable) {
            // A thrown failure posts an error with an empty message.
            viewModel.dccResponseEvent.postValue(Resource.error(""))
            return
        }
        if (response.isSuccessful) {
            // The body is stored before posting, so an observer reading dccResponse on the event
            // finds it set.
            viewModel.dccResponse = response.body()
            viewModel.dccResponseEvent.postValue(Resource(response))
        } else {
            viewModel.dccResponseEvent.postValue(Resource.error(response.message()))
        }
    }
}
