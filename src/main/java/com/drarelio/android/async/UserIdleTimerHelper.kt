/*
 * Counts down `second` seconds and invokes callback when the time runs out. Nothing starts the
 * timer until restart is called.
 */
package com.drarelio.android.async

import android.os.CountDownTimer
import android.util.Log

class UserIdleTimerHelper(val second: Int = 30, val callback: () -> Unit) {

    /**
     * For example, the default 30 gives 30000 ms, logging a tick every 5000 ms.
     */
    val countDown = second.toLong() * 1000
    val tic = 5000L

    var timer: CountDownTimer = object : CountDownTimer(countDown, tic) {
        override fun onFinish() {
            callback.invoke()
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.d("userIdle", "timer:$millisUntilFinished")
        }
    }

    fun cancel() {
        timer.cancel()
    }

    fun restart() {
        timer.cancel()
        timer.start()
    }
}
