/*
 * Builds a payment request for the current cart, sends it through the booking repository without
 * TDS, and hands the returned AliPay URL to an AlipayPaymentTask. The request is built and sent
 * inside runCatching, so an exception thrown by either step lands in onFailure. Results reach the
 * screen only through the view model's paymentEvent and loadingState, not through a return value.
 */
package app.payment

import android.app.Activity
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.payment.PaymentRequest
import com.pritarel.tma.base.models.payment.PaymentResponse
import scope.ViewModelScopes
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AliPaySubmitCoroutine(
    private val viewModel: PaymentViewModel,
    private val captcha: Triple<String, String, String>,
    private val hkPayment: Boolean,
    private val activity: Activity
) {
    suspend operator fun invoke() {
        runCatching {
            val paymentRequest = PaymentRequest(
                viewModel.bookingRepository.cartRequest.id,
                viewModel.getBalanceDue(),
                viewModel.getPriceCurrency()
            )
            val additionalFields = mutableMapOf<String, Any?>()

            // Captcha and AliPay fields are added only when balanceDue is not numerically equal to
            // BigDecimal.ZERO. Otherwise the request is sent with an empty map.
            if (viewModel.getBalanceDue().compareTo(BigDecimal.ZERO) != 0) {
                // The captcha triple is read by position: third is the token, second is the
                // signature and first is the session id.
                additionalFields["AliPay::CaptchaToken"] = captcha.third
                additionalFields["AliPay::CaptchaSignature"] = captcha.second
                additionalFields["AliPay::CaptchaSessionId"] = captcha.first
                additionalFields["AliPay::TransactionId"] = viewModel.bookingRepository.cartRequest.id
                additionalFields["AliPay::ItemDescription"] = "PAymeNt"
                if(hkPayment){
                    additionalFields["AliPay::HkPayment"] = true
                }
            }
            // Entries whose value is null are dropped, so those keys are left out of the request
            // rather than sent as null.
            paymentRequest.additionalFields=additionalFields.filterValues { it != null } as Map<String, Any>
            viewModel.bookingRepository.addPaymentNoTDS(paymentRequest)
        }.onSuccess {
            val response = it.body() as PaymentResponse?
            if (response != null) {
                viewModel.paymentResponse=response
                val aliPayUrl = response.responseMap.aliPayUrl
                // launch returns at once, so loadingState is posted false below before the AliPay
                // task has finished; the task runs on the IO dispatcher in the view model's scope.
                ViewModelScopes.scopeOf(viewModel).launch(Dispatchers.IO) {
                    AlipayPaymentTask(
                        aliPayUrl,
                        activity,
                        viewModel
                    ).execute()
                }
            }else{
                viewModel.paymentEvent.postValue(Resource.error(""))
            }
            viewModel.loadingState.postValue(false)
        }.onFailure {
            viewModel.loadingState.postValue(false)
            viewModel.paymentEvent.postValue(Resource.error(it.localizedMessage))
        }
    }
}
