package app.payment

import com.drarelio.android.ui.booking.payment.PaymentFragment

class UpdateStringLambda(private val fragment: PaymentFragment) : (String?) -> Unit {
    override fun invoke(text: String?) {
        // Repeated values are skipped, so updateText runs once per change. Null is stored and sent
        // as "".
        if (fragment.lastEnteredText != text) {
            fragment.lastEnteredText = text ?: ""
            fragment.addonsViewModel.updateText(fragment.flowType, text ?: "")
        }
    }
}
