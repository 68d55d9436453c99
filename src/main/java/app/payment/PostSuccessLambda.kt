/*
 * Posts Resource.success(true) to the view model's successEvent whatever resource arrives,
 * ignoring its contents.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource

class PostSuccessLambda(private val viewModel: PaymentViewModel) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        viewModel.successEvent.postValue(Resource.success(true))
    }
}
