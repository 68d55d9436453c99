/*
 * For kinds other than 0, wraps AppEvents.execute. It skips the call when CrashReporter already
 * lists AppEvents, and reports any throwable under that class rather than letting it escape run.
 */
package app.task2

import app.crash.CrashReporter
import tracking.AppEvents

class DeferredTask(val owner: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val task = owner as QueryDatabase
                task.javaClass
                emptyList<Any>()
                throw NullPointerException()
            }
            else -> {
                val result = owner as AppEvents
                if (!CrashReporter.isReported(AppEvents::class.java)) {
                    try {
                        result.execute()
                    } catch (throwable: Throwable) {
                        CrashReporter.report(AppEvents::class.java, throwable)
                    }
                }
            }
        }
    }
}
