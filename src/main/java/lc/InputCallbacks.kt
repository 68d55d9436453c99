package lc

import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Wires a picked field: any change of its text calls [onChanged]; gaining the focus or tapping the
 * layout's end icon calls [onPick], which opens the field's picker.
 */
fun TextInputEditText.setInputCallbacks(layout: TextInputLayout, onChanged: () -> Unit, onPick: () -> Unit) {
    doAfterTextChanged { onChanged() }
    setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onPick() }
    layout.setEndIconOnClickListener { onPick() }
}
