/*
 * Observes values for a PaymentFragment, and k1 chooses between two cases. In one, a payment URL
 * is opened in a PaymentWebDialog. In the other, a payment result is posted onward or used to step
 * through vouchers. Vouchers are tried in order through the fragment's voucherIndex, and once the
 * last one still leaves the payment under-paid, control returns to the fragment's pay-button
 * handling.
 */
package app.payment

import android.net.Uri
import androidx.lifecycle.Observer
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.payment.PaymentFragment.PaymentWebCallback
import com.drarelio.android.ui.booking.payment.PaymentWebDialog
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.payment.PaymentResponse

class PaymentResultObserver(private val k2: PaymentFragment, private val k1: Int): Observer<Any?>{
    override fun onChanged(value: Any?) {
        when (k1){
            0 -> {
                val notEmpty = value as String
                val paymentFragment: PaymentFragment = k2
                val callback = PaymentWebCallback(paymentFragment)
                val paymentWebDialog = PaymentWebDialog()
                paymentWebDialog.url=notEmpty
                val parsedUri: Uri = Uri.parse(notEmpty)
                // Each redirect URL is read from the query string of the payment URL: successURL
                // sets initialUri, pendingURL sets currentUri, failureURL sets startUri and
                // cancelURL sets resultUri. A missing parameter leaves its field null.
                paymentWebDialog.initialUri = if (parsedUri.getQueryParameter("successURL") != null) Uri.parse(parsedUri.getQueryParameter("successURL")) else null
                paymentWebDialog.currentUri = if (parsedUri.getQueryParameter("pendingURL") != null) Uri.parse(parsedUri.getQueryParameter("pendingURL")) else null
                paymentWebDialog.startUri = if (parsedUri.getQueryParameter("failureURL") != null) Uri.parse(parsedUri.getQueryParameter("failureURL")) else null
                paymentWebDialog.resultUri = if (parsedUri.getQueryParameter("cancelURL") != null) Uri.parse(parsedUri.getQueryParameter("cancelURL")) else null
                paymentWebDialog.resultCallback = callback
                paymentWebDialog.show(paymentFragment.parentFragmentManager, "PaymentWebDialog")
            }
            else -> {
                val resourceNotEmpty: Resource<PaymentResponse> = value as Resource<PaymentResponse>
                // A failed resource, or a successful one whose paid status is anything other than
                // UNDER_PAID, is dropped and no event is posted.
                if (resourceNotEmpty.isSuccessful) {
                    if (resourceNotEmpty.data?.successful == true) {
                        k2.paymentViewModel.paymentEvent.postValue(resourceNotEmpty)
                    } else if ("UNDER_PAID" == (if (resourceNotEmpty.data?.responseMap == null) null else resourceNotEmpty.data?.responseMap?.paidStatus)) {
                        val voucherIndex = k2.voucherIndex
                        val size: Int = k2.paymentViewModel.vouchers.size
                        // With three vouchers, index 0 or 1 moves on to the next voucher. Index 2
                        // clears the pending method and hands back to the pay button.
                        if (voucherIndex == size - 1) {
                            k2.pendingPaymentMethod = null
                            k2.handlePayButton()
                        } else {
                            k2.voucherIndex++
                            k2.applyVoucherPayment()
                        }
                    }
                }
            }
        }
    }
}
