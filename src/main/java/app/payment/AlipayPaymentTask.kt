package app.payment

import android.app.Activity
import app.alipay.AlipayResult
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource

/**
 * Runs the blocking Alipay payment via [PayTask] and posts the view model's
 * payment response to its payment event when the result status is "9000".
 * Any other status, or a failure of the payment call, posts [Resource.error].
 */
internal class AlipayPaymentTask(
    private val orderInfo: String,
    private val activity: Activity,
    private val viewModel: PaymentViewModel
) {

    /**
     * postValue lets the events be posted from whichever thread runs the blocking payV2 call.
     */
    fun execute() {
        val payment = runCatching {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            result
        }
        payment.onSuccess { result ->
            val alipayResult = AlipayResult(result)

            Gson().toJson(alipayResult)
            // Only "9000" counts as paid, and it posts the stored payment response rather than the
            // Alipay result. Other statuses post an empty error.
            if (alipayResult.resultStatus == "9000") {
                Gson().toJson(viewModel.paymentResponse)
                viewModel.paymentEvent.postValue(Resource.success(viewModel.paymentResponse))
            } else {
                viewModel.paymentEvent.postValue(Resource.error(""))
            }
        }
        // Exceptions from PayTask or payV2 end up here, and a null message becomes "".
        payment.onFailure { ex ->
            viewModel.paymentEvent.postValue(Resource.error(ex.localizedMessage ?: ""))
        }
    }
}
