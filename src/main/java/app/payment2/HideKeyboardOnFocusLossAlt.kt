package app.payment2

import android.view.View
import com.pritarel.tma.base.utils.hideKeyboard

/**
 * Hides the soft keyboard only when the view loses focus.
 */
class HideKeyboardOnFocusLossAlt : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus.not()) {
            hideKeyboard(view)
        }
    }
}
