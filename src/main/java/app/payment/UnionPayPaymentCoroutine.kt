/*
 * Pays the cart's custom amount, or the balance due when no custom amount is set. On success it
 * posts the redirect URL from the response map to captchaTokenEvent. The pnr value becomes both
 * the order id and the cart reference, as an empty string when missing. A null body or a thrown
 * exception ends as an error on paymentEvent.
 */
package app.payment

import app.booking.utils.buildBillingAddressTba
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.payment.PaymentRequest
import java.math.BigDecimal

suspend fun unionPayPayment(viewModel: PaymentViewModel, captchaData: Triple<String, String, String>) {
    val repository = viewModel.bookingRepository
    // Compute end-to-end with kotlin.runCatching
    val result = kotlin.runCatching {

        // build meta for captcha if needed
        val meta: MutableMap<String, String?> = mutableMapOf<String, String?>()

        // Captcha meta is sent only when there is something to pay: a non-zero customAmount or
        // balanceDue.
        if ((viewModel.customAmount != null && viewModel.customAmount?.compareTo(BigDecimal.ZERO) != 0)
            || viewModel.getBalanceDue().compareTo(BigDecimal.ZERO) != 0
        ) {
            // The Triple is read in order as session id, signature and token.
            meta["UnionPay::CaptchaSessionId"] = captchaData.first
            meta["UnionPay::CaptchaSignature"] = captchaData.second
            meta["UnionPay::CaptchaToken"] = captchaData.third
        }

        // A zero customAmount is still sent and not replaced by the balance due; e.g. customAmount
        // 0 with balance due 50 sends 0, with the captcha fields attached.
        val request = PaymentRequest(
            repository.cartRequest.id,
            viewModel.customAmount ?: viewModel.getBalanceDue(),
            viewModel.getPriceCurrency(),
            additionalFields = meta.filterValues { it != null } as Map<String, Any>,
            billingAddress = buildBillingAddressTba(repository.cartRequest),
        )

        repository.addPaymentNoTDS(request)
    }

    // onSuccess
    result.onSuccess { resource ->
        viewModel.loadingState.postValue(false)
        val paymentResponse = resource.body()
        if (paymentResponse != null) {
            val unionUrl = paymentResponse.responseMap?.unionRedirectUrl ?: ""
            val unionPnr = paymentResponse.responseMap?.unionPnr ?: ""
            paymentResponse.orderId = unionPnr
            viewModel.paymentResponse = paymentResponse
            repository.cartRequest.reference = unionPnr
            viewModel.captchaTokenEvent.postValue(unionUrl)
        } else {
            viewModel.paymentEvent.postValue(Resource.error(""))
        }
    }

    // onFailure
    val error = result.exceptionOrNull()
    // Only this failure path forwards the exception's localized message, or an empty one when it
    // has none.
    if (error != null) {
        viewModel.paymentEvent.postValue(Resource.error(error.localizedMessage ?: ""))
    }
}
