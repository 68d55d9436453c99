/*
 * Keeps a passenger's first name in step with its text field. After each edit it rechecks form
 * validity and stores the text, but only when the form's fragment is a PaymentFragment.
 */
package app.payment2

import android.text.Editable
import android.text.TextWatcher
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.pritarel.tma.base.models.user.Name

class FirstNameWatcher(
        val owner: PassengerDetailsForm
) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
        if (owner.fragment is PaymentFragment) {
            (owner.fragment as PaymentFragment).updateFormValidity()
            val typedName = p0.toString()
            // A new Name replaces the old one; the other parts carry over, or become empty strings
            // when the passenger has no name yet.
            owner.passenger.name = Name(
                    first = typedName,
                    last = owner.passenger.name?.last ?: "",
                    middle = owner.passenger.name?.middle ?: "",
                    suffix = owner.passenger.name?.suffix ?: "",
                    title = owner.passenger.name?.title ?: ""
            )
        }

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

}
