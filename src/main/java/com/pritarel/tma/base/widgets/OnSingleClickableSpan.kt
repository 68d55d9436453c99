/*
 * Applies the same 1200 ms filter to a clickable text span, so only clicks spaced further apart
 * reach onSingleClickableSpan.
 */
package com.pritarel.tma.base.widgets

import android.os.SystemClock
import android.text.style.ClickableSpan
import android.view.View

abstract class OnSingleClickableSpan : ClickableSpan() {
    private var mLastClickTime: Long = 0
    private val MIN_CLICK_INTERVAL: Long = 1200

    /**
     * Each read updates mLastClickTime, e.g. taps at t, t+1000 and t+2100 after a long pause: the
     * first passes, and the next two are both dropped.
     */
    private val isMultipleClick: Boolean get() {
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = currentTime - mLastClickTime
        mLastClickTime = currentTime
        return elapsedTime <= MIN_CLICK_INTERVAL
    }

    override fun onClick(widget: View) {
        if (isMultipleClick)
            return
        onSingleClickableSpan(widget)
    }

    abstract fun onSingleClickableSpan(widget: View?)
}
