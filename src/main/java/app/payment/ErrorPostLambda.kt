/*
 * Posts an error Resource to the view model's successEvent whenever invoked, ignoring the
 * throwable passed in.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource

internal class ErrorPostLambda(private val viewModel: PaymentViewModel) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        viewModel.successEvent.postValue(Resource.error(""))
    }
}
