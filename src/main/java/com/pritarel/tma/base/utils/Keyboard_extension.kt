package com.pritarel.tma.base.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Closes the soft keyboard over the fragment's view, if it has one.
 */
fun hideKeyboard(fragment: Fragment) {
    val view = fragment.view ?: return
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Closes the soft keyboard over the view's window.
 */
fun hideKeyboard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Closes the soft keyboard that this view holds. */
@JvmName("hideKeyboardOfView")
fun android.view.View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(windowToken, 0)
}

/** Opens the soft keyboard for this view. */
fun android.view.View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
