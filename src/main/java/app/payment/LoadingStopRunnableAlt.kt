package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import io.reactivex.functions.Action

internal class LoadingStopRunnableAlt(private val viewModel: PaymentViewModel) : Action {
    /**
     * postValue may merge with a pending post; only the last value reaches observers.
     */
    override fun run() {
        viewModel.loadingState.postValue(false)
    }
}
