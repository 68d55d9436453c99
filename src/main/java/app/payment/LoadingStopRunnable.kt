package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import rj.a_2

/**
 * postValue may merge with a pending post; only the last value reaches observers.
 */
internal class LoadingStopRunnable(private val viewModel: PaymentViewModel) : a_2 {
    override fun run() {
        viewModel.loadingState.postValue(false)
    }
}
