/*
 * Posts an error Resource with an empty message to successEvent for any error and ignores the
 * Throwable itself.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource

class PostErrorLambda(private val viewModel: PaymentViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.successEvent.postValue(Resource.error(""))
    }
}
