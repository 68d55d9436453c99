/*
 * Count-down timer that runs its controller's onTimeout when it finishes; the 5-second ticks do
 * nothing.
 */
package app.booking.utils

import android.os.CountDownTimer

// Timeout after 10 seconds
const val TIMEOUT_MS = 1000 * 10L

class TimeoutTimer(private val owner: TimeoutController, timeout: Long): CountDownTimer(timeout, 5000L)  {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        owner.onTimeout.invoke()
    }
}
