/*
 * Builds a payment request for the current cart, sends it through the booking repository and
 * reports the result through the view model's loading and payment events. Captcha fields are
 * attached only when a balance is due. Any thrown exception is caught and posted as an error
 * event.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.payment.PaymentRequest
import java.math.BigDecimal

suspend fun PaymentViewModel.submitPaymentContinuation(
    captchaResult: Triple<String, String, String>,
    itemDesc: String
) {
    runCatching {
        val paymentMethodCaptchaMap = mutableMapOf<String, String?>()
        // compareTo ignores scale, so a balance of 0.00 counts as zero here, where equals would
        // not. When the balance is zero, the captcha map stays empty.
        if (getBalanceDue().compareTo(BigDecimal.ZERO) != 0) {
            captchaToken = captchaResult
            paymentMethodCaptchaMap["WeChatPay::CaptchaToken"] = captchaResult.third
            paymentMethodCaptchaMap["WeChatPay::CaptchaSignature"] = captchaResult.second
            paymentMethodCaptchaMap["WeChatPay::CaptchaSessionId"] =
                captchaResult.first
            paymentMethodCaptchaMap["WeChatPay::TransactionId"] =
                bookingRepository.cartRequest.id
            paymentMethodCaptchaMap["WeChatPay::ItemDescription"] =
                itemDesc
        }
        val paymentRequest =
            PaymentRequest(
                bookingRepository.cartRequest.id,
                customAmount ?: getBalanceDue(),
                getPriceCurrency(),
                mutableListOf(),
                mutableListOf(),
                null,
                paymentMethodCaptchaMap.filterValues { it != null } as Map<String, Any>
            )
        bookingRepository.addPaymentNoTDS(paymentRequest)
    }.onSuccess { response ->
        loadingState.postValue(false)
        // A null response body posts no payment event at all; only the loading flag is cleared.
        response.body()?.let {
            paymentResponse = it
            bookingRepository.cartRequest.reference =
                paymentResponse!!.orderId ?: ""
            paymentResponseMap = it.responseMap
            paymentEvent.postValue(Resource(response))
        }
    }.onFailure {
        loadingState.postValue(false)
        paymentEvent.postValue(Resource.error(it.localizedMessage ?: ""))
    }
}
