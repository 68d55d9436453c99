/*
 * RxJava Action that posts false to the payment view model's loadingState when run.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import io.reactivex.functions.Action

internal class LoadingStopRunnable(private val viewModel: PaymentViewModel) : Action {
    override fun run() {
        viewModel.loadingState.postValue(false)
    }
}
