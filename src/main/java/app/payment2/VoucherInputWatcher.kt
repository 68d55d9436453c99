/*
 * Keeps the voucher Activate button enabled only while the voucher input field holds text.
 */
package app.payment2

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputEditText
import com.drarelio.android.R

class VoucherInputWatcher(val section: VoucherSection): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Reads the field through the view rather than using s, so it reflects the view's current
        // text. An empty or null text disables the button.
        section.containerView.findViewById<AppCompatTextView>(R.id.voucher_activate).isEnabled = !section.containerView.findViewById<TextInputEditText>(R.id.input_voucher).text.isNullOrEmpty()
    }

    /**
     * Only the final text matters, so this callback and the next do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
