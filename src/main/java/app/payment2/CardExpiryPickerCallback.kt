/*
 * Handles a date picked for the card expiry. It stores the year and month on the PaymentCardForm,
 * shows the date as MM/yyyy in the expiry field and keeps the Date in the field's tag. It then
 * moves focus to the CVV field and opens the keyboard there.
 */
package app.payment2

import com.google.android.material.textfield.TextInputEditText
import com.pritarel.tma.base.utils.showKeyboard
import com.drarelio.android.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CardExpiryPickerCallback(val form: PaymentCardForm) : (Calendar) -> Unit {

    override fun invoke(calendar: Calendar) {
        form.apply {
            expiryYear = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so a picked March is stored as 2. The formatted text
            // still reads 03.
            expiryMonth = calendar.get(Calendar.MONTH)

            val formatter = SimpleDateFormat("MM/yyyy", Locale.getDefault())
            (findCachedView(R.id.input_card_expiration) as TextInputEditText)
                    .setText(formatter.format(calendar.time))
            (findCachedView(R.id.input_card_expiration) as TextInputEditText)
                    .setTag(calendar.time)

            (findCachedView(R.id.input_card_cvv) as TextInputEditText).requestFocus()
            (findCachedView(R.id.input_card_cvv) as TextInputEditText).showKeyboard()
        }
    }
}
