package app.payment

import androidx.viewpager2.widget.d
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.payment.PaymentRequest
import java.math.BigDecimal

/**
 * Any throw in this block, including a captcha field that is not a String, ends up in onFailure as
 * an error event.
 */
suspend fun PaymentViewModel.submitPaymentContinuation(
    captchaResult: d,
    itemDesc: String
) {
    runCatching {
        val paymentMethodCaptchaMap = mutableMapOf<String, String?>()
        // With nothing due, the map is sent empty and captchaToken is left unchanged.
        if (balanceDue != BigDecimal.ZERO) {
            captchaToken = captchaResult
            paymentMethodCaptchaMap["WeChatPay::CaptchaToken"] = captchaResult.c as String
            paymentMethodCaptchaMap["WeChatPay::CaptchaSignature"] = captchaResult.b as String
            paymentMethodCaptchaMap["WeChatPay::CaptchaSessionId"] =
                captchaResult.a as String
            paymentMethodCaptchaMap["WeChatPay::TransactionId"] =
                bookingRepository.cartRequest.id
            paymentMethodCaptchaMap["WeChatPay::ItemDescription"] =
                itemDesc
        }
        // A non-null customAmount takes the place of balanceDue as the amount charged.
        val paymentRequest =
            PaymentRequest(
                bookingRepository.cartRequest.id,
                customAmount ?: balanceDue,
                priceCurrency,
                null,
                null,
                null,
                paymentMethodCaptchaMap
            )
        bookingRepository.addPaymentNoTDS(paymentRequest)
    }.onSuccess { response ->
        loadingState.postValue(false)
        // A null body posts no paymentEvent at all. A missing orderId leaves the cart reference as
        // "".
        response.get()?.let {
            paymentResponse = it
            bookingRepository.cartRequest.reference =
                paymentResponse!!.orderId ?: ""
            paymentResponseMap = it.responseMap
            paymentEvent.postValue(Resource(response))
        }
    }.onFailure {
        paymentEvent.postValue(Resource.error(it.localizedMessage ?: ""))
    }
}
