/*
 * Debounces repeated requests. Each getDelayTime call cancels anything pending on this instance's
 * Handler. It returns 1000 ms if the previous call, made by any instance, came within 1500 ms, and
 * 0 otherwise. getHandler returns null until getDelayTime has run once.
 */
package com.drarelio.android.fragments.booking.selectflight;

import android.os.Handler;
import android.os.SystemClock;

public class HandlerWithDelay {

    private static final long MIN_INTERVAL = 1500L;
    private static long mLastRunTime;
    private Handler mHandler;

    private static boolean isTooShort() {
        long current = SystemClock.uptimeMillis();
        long interval = current - mLastRunTime;

        // Static and updated on every call. Calls at 10000 and 11200 ms uptime give an interval of
        // 1200, which is at most 1500, so the delay is 1000.
        mLastRunTime = current;

        return interval <= MIN_INTERVAL;
    }

    /**
     * Returns delay time
     *
     * @return delay time
     */
    public long getDelayTime() {
        if (mHandler == null) {
            mHandler = new Handler();
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (isTooShort()) {
            return 1000;
        } else {
            return 0;
        }
    }

    public Handler getHandler() {
        return mHandler;
    }
}
