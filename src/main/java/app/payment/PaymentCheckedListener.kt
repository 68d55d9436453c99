/*
 * Selects the bound payment method on the fragment when its button becomes checked; unchecking is
 * ignored.
 */
package app.payment

import android.widget.CompoundButton
import com.drarelio.android.ui.booking.payment.PaymentFragment

class PaymentCheckedListener(
    private val fragment: PaymentFragment,
    private val payment: PaymentFragment.PaymentMethod,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            fragment.selectPaymentMethod(payment)
        }
    }
}
