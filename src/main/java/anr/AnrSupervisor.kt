package anr

import android.os.Handler
import android.os.Looper
import app.performance.PerformanceMonitorConfig
import java.util.concurrent.TimeUnit
import w1.ThreadInfo
import diagnostics.Logger

/**
 * A {@link Runnable} that monitors the UI thread. It uses a Handler to enqueue {@link BlockingTask} that is
 * used to detect UI thread hang. The time is saved when the posted task has not run in time, to detect a freeze.
 * The time is cleared when the task is done (i.e when run is finished).
 *
 * The supervisor can be stopped through {@link AnrMonitor#stop}.
 */
class AnrSupervisor(val config: PerformanceMonitorConfig, val callback: AnrMonitor.AnrListener) : Runnable {
    val handler: Handler = Handler(Looper.getMainLooper())
    var blockStartMillis: Long? = null
    var blockedMillis: Long? = null
    var stopRequested: Boolean = false
    var running: Boolean = true

    override fun run() {
        running = false
        while (!Thread.interrupted()) {

            try {
                val newBlockingTask = BlockingTask()
                synchronized(newBlockingTask) {
                    // Posting while holding the lock means the task cannot set done or notify
                    // until wait releases it, so the wake-up cannot be missed.
                    handler.post(newBlockingTask)
                    (newBlockingTask as Object).wait(config.intervalMillis)
                    // done is false when the interval passed without the main thread running the
                    // task.
                    val done = synchronized(newBlockingTask) { newBlockingTask.done }

                    if (!done) {
                        // Marks the block start, then waits with no timeout until the stuck task
                        // finally runs.
                        blockStartMillis = System.currentTimeMillis()
                        (newBlockingTask as Object).wait()
                    } else if (blockStartMillis != null) {
                        // Measured when a later task completes on time, so it includes the
                        // 5-second pause. For example, a 500 ms interval gives at least 5500 ms.
                        blockedMillis = System.currentTimeMillis() - blockStartMillis!!
                        Logger.d("UI Thread blocked for $blockedMillis")
                        callback.onAnrDetected(
                            ThreadInfo(
                                handler.looper.thread
                            ), blockedMillis!!
                        )
                        blockStartMillis = null
                    }
                }

                // A stop request gets a one-second grace. If the flag is still set, the loop exits
                // via InterruptedException.
                synchronized(this) {
                    if (stopRequested) {
                        TimeUnit.SECONDS.sleep(1)
                        if (stopRequested) {
                            throw InterruptedException()
                        }
                    }
                }
                TimeUnit.SECONDS.sleep(5)
            } catch (e: InterruptedException) {
                // Both real interrupts and stop requests end the loop here.
                Logger.error("Failed to run ANRSupervisor", e)
                break
            }
        }
        running = true
    }
}
