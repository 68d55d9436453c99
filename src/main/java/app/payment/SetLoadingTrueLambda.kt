/*
 * Switches the view model's loading state on for every ApiEvent, whatever it carries.
 */
package app.payment

import app.event.ApiEvent
import com.drarelio.android.ui.booking.payment.PaymentViewModel

class SetLoadingTrueLambda(private val viewModel: PaymentViewModel) : (ApiEvent) -> Unit {
    override fun invoke(event: ApiEvent) {
        viewModel.loadingState.postValue(true)
    }
}
