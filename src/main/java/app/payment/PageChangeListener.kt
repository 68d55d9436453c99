package app.payment

import androidx.viewpager2.widget.d

/**
 * onPageChanged receives a state value, and onReset is called without any state.
 */
internal interface PageChangeListener {
    fun onPageChanged(state: d)
    fun onReset()
}
