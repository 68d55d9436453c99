/*
 * Records the time of the last click for each instance and reports a new click as a repeat when it
 * comes within 600 ms of that time.
 */
package com.drarelio.android.widgets.listener;

import android.os.SystemClock;

public abstract class OnSingleClickListenerBase {

    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime;

    protected boolean isMultipleClick() {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // The time is updated even for rejected clicks, so taps every 500 ms keep being rejected.
        mLastClickTime = currentClickTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return true;
        return false;

    }
}
