/*
 * Posts a success Resource carrying true to the view model's successEvent when invoked, whatever
 * Resource it receives.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource

internal class SuccessPostLambda(private val viewModel: PaymentViewModel) : (Resource<*>?) -> Unit {
    override fun invoke(r: Resource<*>?) {
        viewModel.successEvent.postValue(Resource.success(true))
    }
}
