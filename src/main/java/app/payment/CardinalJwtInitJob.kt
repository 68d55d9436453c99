/*
 * Fetches a Cardinal JWT for the current cart, amount and currency, then starts the Cardinal SDK
 * with it and submits the payment through submitTdsPayment once setup completes. Each failure is
 * posted to paymentEvent as Resource.error: a thrown fetch, an empty token, or a response that
 * fails validation. The test flow submits at once with sessionId and returnUrl. The other flow
 * first sets fraudSession and then submits on the IO dispatcher without them.
 */
package app.payment

import android.content.Context
import com.cardinalcommerce.cardinalmobilesdk.Cardinal
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.payment.TmaPaymentForm
import java.math.BigDecimal
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.tracking.AnalyticsTracker
import app.booking.utils.AccertifyValue

/**
 * JWT获取成功后，完成Cardinal初始化并启动指纹流程
 */
suspend fun cardinalJwtInitJob(
    viewModel: PaymentViewModel,
    amountToPay: Ref.ObjectRef<BigDecimal>,
    currencyCode: String,
    isTestFlow: Boolean,
    paymentForm: TmaPaymentForm,
    sessionId: String,
    returnUrl: String,
    flow: TMAFlowType,
    context: Context
) {
    // 获取JWT
    val jwtResult = runCatching {
        // Anything thrown here, by the post or by the repository call, is caught by runCatching.
        // It lands in jwtResult and is reported at the onFailure below instead of propagating.
        viewModel.loadingState.postValue(true)
        viewModel.paymentRepository.getJWTCardinal(
            viewModel.bookingRepository.cartRequest.id,
            amountToPay.element.toDouble(),
            currencyCode
        )
    }

    // A successful call with an empty body goes to the else branch. A caught exception is handled
    // only by onFailure, so exactly one error path can fire.
    if (jwtResult.isSuccess) {
        val authResponse = jwtResult.getOrThrow()
        val jwtToken = authResponse.body()

        // A null or "" token skips SDK init entirely and reports an error with code -1 instead.
        if (!jwtToken.isNullOrEmpty()) {
            // Cardinal 初始化回调
            val cardinalCallback = object : CardinalInitService {
                // A setup or challenge that ends without validation is told as its error.
                override fun onValidated(validateResponse: ValidateResponse, serverJwt: String?) {
                    // A validated response posts nothing here, so success is carried only by the
                    // submission started from onSetupCompleted.
                    if (!validateResponse.isValidated) {
                        viewModel.paymentEvent.postValue(Resource.error(BaseError(errorCode = validateResponse.errorNumber, message = validateResponse.errorDescription)))
                    }
                }

                override fun onSetupCompleted(consumerSessionId: String) {

                    // Tracking runs on every setup completion, before either submission path.
                    AnalyticsTracker.trackScreen("Payment", viewModel.getCartRequest(), null)

                    consumerSessionId?.let {
                        // In the test flow the submission runs on whatever thread delivers this
                        // callback, passing the caller's sessionId and returnUrl.
                        if (isTestFlow) {
                            // isTestFlow = true: 直接调用 submitTdsPayment，不等待指纹
                            viewModel.submitTdsPayment(paymentForm, it, sessionId, returnUrl, null, flow)
                        } else {
                            val reference = UUID.randomUUID().toString()

                            // 指纹回调，直接以 null 调用
                            val onAccertifyValue: (AccertifyValue?) -> Unit = { accertifyValue ->
                                viewModel.fraudSession = accertifyValue

                                GlobalScope.launch(Dispatchers.IO) {
                                    // Runs in GlobalScope, so it is not tied to the caller's
                                    // lifecycle. Here sessionId and returnUrl are passed as null,
                                    // unlike the test flow. `it` is the consumer session id from
                                    // setup.
                                    viewModel.submitTdsPayment(paymentForm, it, null, null, null, flow)
                                }
                            }
                            // Called at once, so fraudSession becomes null before each non-test
                            // submission and the launch is not delayed.
                            onAccertifyValue(null)
                        }
                    }
                }
            }

            // From here on, control continues only through the SDK calling onSetupCompleted or
            // onValidated on cardinalCallback.
            Cardinal.getInstance().init(jwtToken, cardinalCallback)

        } else {
            // This reads the raw error body text as the message. "--" is used when there is no
            // error body.
            var jsonBodyValue = authResponse.errorBody()?.string() ?: "--"

            viewModel.paymentEvent.postValue(
                Resource.error(
                    BaseError(
                        errorCode = -1,
                        message = jsonBodyValue
                    )
                )
            )
        }
    }
    
    jwtResult.onFailure {
        // This posts the exception's localized message, or an empty string when it has none.
        viewModel.paymentEvent.postValue(Resource.error(it.localizedMessage.orEmpty()))
    }
}
