/*
 * Handles a captcha result. When both values are null it clears paymentWithAmountEvent. Otherwise
 * it builds a form from the fragment's credit card panel and passes it to submitPayment with the
 * captcha values and the fragment's flow type.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentFragment

class PaymentFormLauncher(private val fragment: PaymentFragment) : (String?, String?) -> Unit {
    override fun invoke(captchaToken: String?, captchaSignature: String?) {
        // Both values must be null to take this branch, and one non-null value is enough to
        // submit.
        if (captchaToken == null && captchaSignature == null) {
            fragment.paymentViewModel.paymentWithAmountEvent.value =
                null
        } else {
            // With no panel, nothing is submitted.
            fragment.creditCardPanel?.let {
                val form = it.buildPaymentForm()
                fragment.paymentViewModel
                    .submitPayment(
                        fragment.requireContext(),
                        form,
                        true,
                        captchaToken,
                        captchaSignature,
                        flow = fragment.flowType
                    )
            }
        }
    }
}
