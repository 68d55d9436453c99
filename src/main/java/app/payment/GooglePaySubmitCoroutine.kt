/*
 * Submits a Google Pay token for the current cart through the booking repository without TDS, then
 * reports the outcome through the view model's paymentEvent and loadingState. The request is built
 * and sent inside runCatching, so an exception from either step is posted as an error resource. A
 * successful response also updates the stored payment response and the cart's reference.
 */
package app.payment

import com.drarelio.android.model.GooglePaymentData
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.payment.PaymentRequest
import com.pritarel.tma.base.models.payment.PaymentResponse
import java.math.BigDecimal

class GooglePaySubmitCoroutine(
    private val viewModel: PaymentViewModel,
    private val paymentData: GooglePaymentData
) {
    suspend operator fun invoke() {
        runCatching {
            val additionalFields = mutableMapOf<String, Any?>()
            // The wallet fields depend on balanceDue even when customAmount is the amount that
            // gets charged.
            if (viewModel.getBalanceDue().compareTo(BigDecimal.ZERO) != 0) {
                additionalFields["DigitalWallet::Name"] = "GooglePay"
                additionalFields["DigitalWallet::Signature"] =
                    paymentData.paymentMethodData.tokenizationData.parsedToken.signature
                additionalFields["DigitalWallet::EncryptedData"] =
                    paymentData.paymentMethodData.tokenizationData.parsedToken.signedMessage
                additionalFields["DigitalWallet::EncryptionVersion"] =
                    paymentData.paymentMethodData.tokenizationData.parsedToken.protocolVersion
            }
            val paymentRequest = PaymentRequest(
                viewModel.bookingRepository.cartRequest.id,
                viewModel.customAmount ?: viewModel.getBalanceDue(),
                viewModel.getPriceCurrency(),
                additionalFields = additionalFields.filterValues { it != null } as Map<String, Any>
            )
            viewModel.bookingRepository.addPaymentNoTDS(paymentRequest)
        }.onSuccess {
            val response = it.body() as PaymentResponse?
            if (response != null && response.successful) {
                viewModel.paymentResponse=response
                // The cart reference takes the order id, or an empty string when the response has
                // none.
                viewModel.bookingRepository.cartRequest.reference = viewModel.paymentResponse!!.orderId ?: ""
                viewModel.paymentEvent.postValue(Resource(it))
                viewModel.loadingState.postValue(false)
            } else {
                viewModel.loadingState.postValue(false)
                viewModel.paymentEvent.postValue(
                    Resource(it)
                )
            }
        }.onFailure {
            viewModel.loadingState.postValue(false)
            viewModel.paymentEvent.postValue(Resource.error(it.localizedMessage))
        }
    }
}
