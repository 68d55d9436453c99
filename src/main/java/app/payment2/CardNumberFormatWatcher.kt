/*
 * Keeps the card number field grouped with spaces while the user types, and sets its length limit
 * from the detected card type. Each change first detects the type and, if it differs from the
 * stored one, resets the length filter through the form. It then adds a space when the text grew,
 * or queues one when a delete removed only a space. The state carried between calls (cardType,
 * previousText, pendingSpaceInsert and cursorPosition) lives on PaymentCardForm.
 */
package app.payment2

import android.text.Editable
import android.text.TextWatcher
import com.pritarel.tma.base.utils.payment.CreditCardHelper as CardNumberHelper
import com.google.android.material.textfield.TextInputEditText
import com.drarelio.android.R
import com.pritarel.tma.base.models.payment.PaymentMethodCode

class CardNumberFormatWatcher(
    private val form: PaymentCardForm
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* Unused */ }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* Unused */ }

    override fun afterTextChanged(s: Editable?) {
        val cardNumber = CardNumberHelper()
            .detectCardType((form.findCachedView(R.id.input_card_number) as TextInputEditText).text.toString())

        // Filters are reset only when the type changes; other or undetected types keep the current
        // limit.
        if (form.cardType != cardNumber) {
            form.cardType = cardNumber
            when (cardNumber) {
                PaymentMethodCode.VISA,
                PaymentMethodCode.MASTER,
                PaymentMethodCode.JCB -> {
                    // 19 holds 16 digits in groups of four plus 3 spaces; AMEX's 17 holds 15
                    // digits plus the spaces after the 4th and 10th digits.
                    form.setMaxCardLength(19)
                }
                PaymentMethodCode.AMEX -> {
                    form.setMaxCardLength(17)
                }
                else -> { }
            }
        }

        if (s != null && s.length > form.previousText.length) {
            val input = (form.findCachedView(R.id.input_card_number) as TextInputEditText).text.toString()
            if (PaymentCardForm.removeSpaces(input).isNotEmpty()) {
                // Android calls afterTextChanged again for edits made here, so the trailing space
                // from an append ends that nested call.
                if (input[input.length - 1].toString() != " ") {
                    when (cardNumber) {
                        PaymentMethodCode.VISA,
                        PaymentMethodCode.MASTER,
                        PaymentMethodCode.DISCOVER,
                        PaymentMethodCode.JCB -> {
                            // Example: typing 1 after 411 gives 4 digits, 4 % 4 is 0, so the text
                            // becomes 4111 with a trailing space.
                            if (PaymentCardForm.removeSpaces(input).length % 4 == 0) {
                                (form.findCachedView(R.id.input_card_number) as TextInputEditText).text?.append(" ")
                                form.pendingSpaceInsert = false
                            } else if (form.pendingSpaceInsert) {
                                // Puts back a removed space once the text grows past it: after
                                // deleting the space of 4111 and typing 5, position 4 is below
                                // length 5, giving 4111 5.
                                if (form.cursorPosition < (form.findCachedView(R.id.input_card_number) as TextInputEditText).length()) {
                                    form.pendingSpaceInsert = false
                                    if (form.cursorPosition >= 0) {
                                        (form.findCachedView(R.id.input_card_number) as TextInputEditText).text?.insert(form.cursorPosition, " ")
                                    }
                                }

                            }
                        }
                        PaymentMethodCode.AMEX -> {
                            if (PaymentCardForm.removeSpaces(input).length == 4 ||
                                PaymentCardForm.removeSpaces(input).length == 10) {
                                (form.findCachedView(R.id.input_card_number) as TextInputEditText).text?.append(" ")
                                form.pendingSpaceInsert = false
                            } else if (form.pendingSpaceInsert) {
                                if (form.cursorPosition < (form.findCachedView(R.id.input_card_number) as TextInputEditText).length()) {
                                    form.pendingSpaceInsert = false
                                    if (form.cursorPosition >= 0) {
                                        (form.findCachedView(R.id.input_card_number) as TextInputEditText).text?.insert(form.cursorPosition, " ")
                                    }
                                }
                            }
                        }
                        else -> { /* Unused */ }
                    }
                }
            }
        } else {
            // Handle delete key pressed, trigger space back should it be required
            if (s != null && PaymentCardForm.removeSpaces(s.toString()).length ==
                PaymentCardForm.removeSpaces(form.previousText).length) {
                // Same digit count means only a space was deleted; it is queued at the previous
                // text's last index.
                form.pendingSpaceInsert = true
                form.cursorPosition = form.previousText.length - 1
            }
        }
        // Kept for the next call's length comparison.
        form.previousText = s.toString()
    }
}
