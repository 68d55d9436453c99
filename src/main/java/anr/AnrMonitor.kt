package anr

import app.performance.PerformanceMonitorConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import w1.ThreadInfo

/**
 * Holds the {@link AnrSupervisor} that watches the UI thread together with a single-thread executor.
 */
class AnrMonitor(performanceMonitorConfig: PerformanceMonitorConfig, callback: AnrListener) {
    val supervisor: AnrSupervisor = AnrSupervisor(performanceMonitorConfig, callback)
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Interruption signal that the thread can be shutdown.
     */
    @Synchronized
    fun stop() {
        // Locks the supervisor itself, the same monitor its loop holds while reading
        // stopRequested.
        synchronized(supervisor) {
            supervisor.stopRequested = true
        }
    }

    /**
     * Listener for events related to the {@link AnrSupervisor}. Mainly is meant to deliver the UI Thread information.
     */
    interface AnrListener {
        /**
         * blockedMillis runs from the first missed check until a later posted task completes.
         */
        fun onAnrDetected(threadInfo: ThreadInfo, blockedMillis: Long)
    }
}
