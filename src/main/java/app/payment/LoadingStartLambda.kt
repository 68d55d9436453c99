/*
 * Posts true to the payment view model's loadingState when invoked, ignoring the Disposable it
 * receives.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import io.reactivex.disposables.Disposable

internal class LoadingStartLambda(private val viewModel: PaymentViewModel) : (Disposable?) -> Unit {
    override fun invoke(value: Disposable?) {
        viewModel.loadingState.postValue(true)
    }
}
