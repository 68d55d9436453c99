package paymentflow

import android.content.Context
import app.payment.DccFetch
import app.payment.SubmitPaymentLambda
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.payment.DCCRequest
import com.pritarel.tma.base.models.payment.TmaPaymentForm
import java.math.BigDecimal
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

/**
 * The card-payment body that PaymentViewModel.submitPayment launches: with loadDCC it asks for a
 * DCC offer on the amount and currency worked out there; otherwise it sends the card payment.
 */
class SubmitPaymentCoroutine(
    private val viewModel: PaymentViewModel,
    private val amount: Ref.ObjectRef<BigDecimal>,
    private val currency: String,
    private val loadDCC: Boolean,
    private val form: TmaPaymentForm,
    private val sessionId: String?,
    private val returnUrl: String?,
    private val flow: TMAFlowType,
    private val context: Context
) {
    suspend operator fun invoke() = coroutineScope {
        if (loadDCC) {
            val request = DCCRequest(form.cardNumber, amount.element, currency, form.methodCode)
            DccFetch(this, viewModel, viewModel.getCartRequest().id, request).invoke()
        } else {
            SubmitPaymentLambda(viewModel, form, sessionId ?: "", flow).invoke(this)
        }
    }
}
