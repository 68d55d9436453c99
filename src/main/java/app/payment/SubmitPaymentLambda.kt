/*
 * Builds a card payment request for the current cart, submits it, and reports the outcome through
 * the view model's LiveData rather than a return value. The balance due decides whether card data
 * is attached, then remote config, an accepted DCC offer, the flow type and any fraud session each
 * add entries to one additional-fields map. The response is handled in one of three ways: a TDS
 * challenge, a completed payment, or a failure; any exception thrown along the way counts as a
 * failure.
 */
package app.payment

import app.booking.utils.buildBillingAddress
import app.booking.utils.isRemoteConfigEnabled
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.payment.CreditCard
import com.pritarel.tma.base.models.payment.PaymentRequest
import com.pritarel.tma.base.models.payment.TmaPaymentForm
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope

internal class SubmitPaymentLambda(
    private val viewModel: PaymentViewModel,
    private val form: TmaPaymentForm,
    private val sessionId: String,
    private val flowType: TMAFlowType
) {

    /**
     * Operator invoke lets callers run an instance like a function; it suspends only while the
     * repository call runs.
     */
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        // runCatching wraps building and sending, so a throw from the captcha destructuring, a !!
        // or the network call ends in onFailure.
        runCatching {
            val additionalParams = LinkedHashMap<String, Any>()

            // no card details are sent when nothing is due
            val payment: CreditCard? = if (viewModel.getBalanceDue().compareTo(BigDecimal.ZERO) == 0) {
                // compareTo is used because BigDecimal equals also compares scale: 0.00 equals 0
                // is false, but 0.00 compareTo 0 gives 0, so no card is sent.
                null
            } else {
                CreditCard(
                    form.cvv,
                    form.expirationMonth.toString(),
                    form.expirationYear.toString(),
                    form.cardHolder,
                    form.cardNumber,
                    form.methodCode,
                ).also {
                    // The cardinal session id is added only when card details are sent.
                    additionalParams["cardinalSessionId"] = sessionId
                }
            }

            // Credit Card + AliCloud
            if (viewModel.arbitraryValueRepository.isRemoteConfigEnabled(
                    "credit_card_captcha_enabled"
                )
            ) {

                // Positional destructuring: the first three components of captchaToken fill
                // session, signature and token in that order.
                val (
                    alicloudSession,
                    alicloudSignature,
                    alicloudToken
                ) = viewModel.captchaToken

                additionalParams["CreditCard::CaptchaSessionId"] = alicloudSession
                additionalParams["CreditCard::CaptchaSignature"] = alicloudSignature
                additionalParams["CreditCard::CaptchaToken"] = alicloudToken
            }

            val finalAmount: BigDecimal
            val finalCurrency: String

            // Credit Card + DCC
            if (form.isDCCAccept && viewModel.dccResponse != null) {
                // DCC accepted
                viewModel.isDccActive = true

                // With DCC accepted, the request carries the converted amount and currency instead
                // of the cart's own values.
                additionalParams["dccAccepted"] = true

                finalAmount = viewModel.dccResponse!!.dccAmount
                finalCurrency = viewModel.dccResponse!!.dccCurrency

            } else {
                // DCC declined
                viewModel.isDccActive = false

                // In the booking flow a custom amount overrides the balance due, e.g. customAmount
                // 50 with 120 due charges 50; every other flow charges the cart's balance due.
                finalAmount = if (flowType == TMAFlowType.BOOKING) {
                    viewModel.customAmount ?: viewModel.getBalanceDue()
                } else {
                    viewModel.bookingRepository.cartRequest.priceBreakdown.balanceDue
                }
                finalCurrency = viewModel.getPriceCurrency()
            }

            // Post Checkin
            if (flowType == TMAFlowType.POST_CHECKIN) {
                // The flag is sent as the string "true", not as a Boolean.
                additionalParams["excess-baggage"] = "true"
            }

            // Fraud
            val fraudSession = viewModel.fraudSession
            // Fraud identifiers are added only when a fraud session exists; otherwise the four
            // keys are left out.
            if (fraudSession != null) {
                additionalParams["deviceFingerprintId"] = fraudSession.fingerPrint
                additionalParams["ubaSessionId"] = fraudSession.ubaSessionId
                additionalParams["ubaTokenId"] = fraudSession.ubaID
                additionalParams["ubaPageId"] = fraudSession.pageId
            }

            val paymentRequest = PaymentRequest(
                orderId = viewModel.bookingRepository.cartRequest.id,
                total = finalAmount,
                currencyCode = finalCurrency,
                creditCard = payment,
                additionalFields = additionalParams,
                billingAddress = buildBillingAddress(viewModel.bookingRepository.cartRequest)
            )

            // make the request
            viewModel.bookingRepository.addPaymentNoTDS(paymentRequest)
        }.onSuccess {
            // HTTP success with an unsuccessful payment that offers TDS means a challenge is
            // needed; the response and charged amount are posted, and loadingState is not reset
            // here.
            if (it.isSuccessful && it.body()?.successful == false && it.body()?.responseMap?.tds?.TDSAvailable() == true) {
                viewModel.paymentResponse = it.body()
                viewModel.paymentWithAmountEvent.postValue(
                    Resource.success(
                        data = Pair(it.body()!!, viewModel.customAmount ?: viewModel.getBalanceDue())
                    )
                )
            } else if (it.body()?.successful == true) {
                // The cart reference takes the returned orderId, or an empty string when it is
                // null.
                viewModel.paymentResponse = it.body()
                viewModel.bookingRepository.cartRequest.reference =
                    viewModel.paymentResponse!!.orderId ?: ""
                viewModel.paymentEvent.postValue(Resource(it))
                viewModel.loadingState.postValue(false)
            } else {
                // not successful payment detected.
                // show error in ui..
                viewModel.paymentEvent.postValue(Resource(it))
                viewModel.loadingState.postValue(false)
            }
        }.onFailure {
            // Thrown exceptions become an error resource carrying their localized message, and
            // loading is turned off.
            viewModel.paymentEvent.postValue(Resource.error(it.localizedMessage))
            viewModel.loadingState.postValue(false)
        }
    }
}
