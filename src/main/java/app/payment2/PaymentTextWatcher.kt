/*
 * After each edit of a watched field, asks the form's fragment to recheck validity when it is a
 * PaymentFragment; the text itself is not stored.
 */
package app.payment2

import android.text.Editable
import android.text.TextWatcher
import com.drarelio.android.ui.booking.payment.PaymentFragment

class PaymentTextWatcher(
        val owner: PassengerDetailsForm
) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
        if (owner.fragment is PaymentFragment) {
            (owner.fragment as PaymentFragment).updateFormValidity()
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
