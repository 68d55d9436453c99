package app.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Runs [validate] when the user moves on from this field: focus leaving it, or the keyboard's
 * next/done action. Typing clears the error shown on [layout] until the next check.
 */
fun TextInputEditText.validateOnShift(layout: TextInputLayout, validate: () -> Unit) {
    setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) validate() }
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) validate()
        false
    }
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            layout.error = null
        }
    })
}

/**
 * A date field is not typed into: a tap or focus opens the picker through [showDatePicker], and
 * [validate] runs whenever the picker has written the field and when focus leaves it. The picker
 * writes the text before its date tag, so the check is posted to run after both.
 */
fun TextInputEditText.validateDateOnShift(layout: TextInputLayout, showDatePicker: () -> Unit, validate: () -> Unit) {
    showSoftInputOnFocus = false
    isCursorVisible = false
    setOnClickListener { showDatePicker() }
    setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showDatePicker() else validate() }
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            layout.error = null
            post { validate() }
        }
    })
}
