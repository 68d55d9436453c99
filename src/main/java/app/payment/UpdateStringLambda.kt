package app.payment

import com.drarelio.android.ui.booking.payment.PaymentFragment

class UpdateStringLambda(private val fragment: PaymentFragment) : (String?) -> Unit {
    override fun invoke(text: String?) {
        // Repeated values are skipped, so the quote is loaded once per change. Null is stored and sent
        // as "".
        if (fragment.lastEnteredText != text) {
            fragment.lastEnteredText = text ?: ""
            fragment.addonsViewModel.loadCarbonOffsetQuote(fragment.flowType, text ?: "")
        }
    }
}
