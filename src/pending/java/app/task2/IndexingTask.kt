/*
 * For kinds other than 0, restarts a once-per-second timer for a SourceIndexer, replacing any
 * timer the indexer held.
 */
package app.task2

import app.crash.CrashReporter
import tracking.SourceIndexer
import java.util.Timer
import java.util.TimerTask

class IndexingTask(val kind: Int, val owner: Any?, val task: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val task = owner as QueryDatabase
                task.javaClass
                emptyList<Any>()
                throw NullPointerException()
            }
            else -> {
                val indexer = owner as SourceIndexer
                val timerTask = task as TimerTask
                // Skipped entirely when CrashReporter already lists SourceIndexer. Only throwables
                // that are not Exceptions, such as Errors, reach the report below.
                if (!CrashReporter.isReported(SourceIndexer::class.java)) {
                    try {
                        try {
                            val previousTimer = indexer.indexingTimer
                            if (previousTimer != null) {
                                // The old timer is cancelled first so that, after a successful
                                // restart, only one timer runs for this indexer.
                                previousTimer.cancel()
                            }
                            // The stored result is cleared before the first run, which the 0 ms
                            // delay starts right away.
                            indexer.lastIndexResult = null
                            val timer = Timer()
                            // Timer.scheduleAtFixedRate throws IllegalStateException for a task
                            // that was already scheduled or cancelled. That exception is caught
                            // below, and indexingTimer then keeps its previous value.
                            timer.scheduleAtFixedRate(timerTask, 0L, 1000L)
                            indexer.indexingTimer = timer
                        } catch (exception: Exception) {
                            // scheduling failures are ignored
                        }
                    } catch (throwable: Throwable) {
                        CrashReporter.report(SourceIndexer::class.java, throwable)
                    }
                }
            }
        }
    }
}
