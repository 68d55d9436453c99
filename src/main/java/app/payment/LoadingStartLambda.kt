package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import pj.c_2

/**
 * The argument is ignored. postValue hands the flag to the main thread from any thread.
 */
internal class LoadingStartLambda(private val viewModel: PaymentViewModel) : (c_2?) -> Unit {
    override fun invoke(value: c_2?) {
        viewModel.loadingState.postValue(true)
    }
}
