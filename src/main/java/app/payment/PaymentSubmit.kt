/*
 * Submits a no-TDS payment for the current cart. It gathers WeChat Pay fields from the stored
 * payment response and the captcha triple, builds a PaymentRequest with the balance due and price
 * currency, and sends it through the booking repository. On success, loading is cleared, and a
 * non-null body is stored as paymentResponse, has its orderId copied into the cart reference and
 * is posted on paymentEvent.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.payment.PaymentRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class PaymentSubmit(private val scope: CoroutineScope, private val viewModel: PaymentViewModel) {
    suspend operator fun invoke() {
        val response = try {
            // The map stays empty when paymentResponseMap is null, so additionalFields is then an
            // empty map.
            val wc = mutableMapOf<String, String?>()
            viewModel.paymentResponseMap?.let {
                // The triple is read as first = session id, second = signature and third = token.
                wc["WeChatPay::CaptchaToken"] = viewModel.captchaToken.third
                wc["WeChatPay::CaptchaSignature"] = viewModel.captchaToken.second
                wc["WeChatPay::CaptchaSessionId"] = viewModel.captchaToken.first
                wc["WeChatPay::OutOrderNo"] = it.wcOutOrderNo
                wc["WeChatPay::PartnerId"] = it.wcPartnerId
                wc["WeChatPay::PrepayId"] = it.wcPrepayId
                wc["WeChatPay::AppId"] = it.wcAppId
                wc["WeChatPay::Noncestr"] = it.wcNoncestr
                wc["WeChatPay::Sign"] = it.wcSign
            }

            // filterValues drops null entries before the cast, so any WeChat field that is null is
            // left out of the request rather than sent as null.
            val request = PaymentRequest(
                orderId = viewModel.bookingRepository.cartRequest.id,
                total = viewModel.getBalanceDue(),
                currencyCode = viewModel.getPriceCurrency(),
                additionalFields = wc.filterValues { it != null } as Map<String, Any>
            )
            viewModel.bookingRepository.addPaymentNoTDS(request)
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of being
            // reported as a payment error.
            if (e is CancellationException) throw e
            // Any other thrown failure clears loading, posts the exception message, or an empty
            // one, and returns early.
            viewModel.loadingState.postValue(false)
            viewModel.paymentEvent.postValue(Resource.error(e.localizedMessage ?: ""))
            return
        }
        viewModel.loadingState.postValue(false)
        // A null body posts nothing on paymentEvent, but loading has already been cleared.
        response.body()?.run {
            viewModel.paymentResponse = this
            // A null orderId sets the reference to an empty string.
            viewModel.bookingRepository.cartRequest.reference = viewModel.paymentResponse!!.orderId ?: ""
            viewModel.paymentEvent.postValue(Resource(response))
        }
    }
}
