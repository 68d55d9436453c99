/*
 * Drops any click that comes within 1200 ms of the one before it, timed by SystemClock uptime, and
 * passes the rest to onSingleClick.
 */
package com.pritarel.tma.base.widgets

import android.os.SystemClock
import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {
    private var mLastClickTime: Long = 0
    private val MIN_CLICK_INTERVAL: Long = 1200

    /**
     * Reading this records the current time, so a dropped click also restarts the window.
     */
    val isMultipleClick: Boolean get() {
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = currentTime - mLastClickTime
        mLastClickTime = currentTime
        return elapsedTime <= MIN_CLICK_INTERVAL
    }

    override fun onClick(v: View?) {
        if (isMultipleClick)
            return
        onSingleClick(v)
    }

    abstract fun onSingleClick(v: View?)
}
