/*
 * Runs one of three deferred callbacks chosen by kind. Kind 1 delivers finished Graph responses,
 * first to each request's own callback in list order and then to every batch-level callback. Kinds
 * other than 0 and 1 send a batch of app events, with failures handed to CrashReporter.
 */
package app.task2

import android.util.Pair
import appevents.AccessTokenAppId
import appevents.AppEventBatch
import appevents.EventsSender
import appevents.EventsSession
import com.facebook.GraphRequest
import app.crash.CrashReporter
import graph.GraphResponse
import graph.RequestBatch

class CallbackTask(val kind: Int, val owner: Any?, val extra: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val task = owner as QueryDatabase
                task.javaClass
                ArrayList<Any>(0)
                throw NullPointerException()
            }
            1 -> {
                val result = owner as ArrayList<Pair<GraphRequest.b_2?, GraphResponse?>>
                val group = extra as RequestBatch
                for (pair in result) {
                    val callback = pair.first as GraphRequest.b_2
                    callback.b(pair.second as GraphResponse)
                }
                // Batch callbacks run only after every pair in the result list has been handled.
                for (batchCallback in group.callbacks) {
                    batchCallback.onBatchCompleted(group)
                }
            }
            else -> {
                val accessTokenAppId = owner as AccessTokenAppId
                val batch = extra as AppEventBatch
                // Sending is skipped while CrashReporter lists EventsSession as reported. A
                // throwable from sending is reported under that class instead of reaching the
                // thread running this task.
                if (!CrashReporter.isReported(EventsSession::class.java)) {
                    try {
                        EventsSender.send(accessTokenAppId, batch)
                    } catch (throwable: Throwable) {
                        CrashReporter.report(EventsSession::class.java, throwable)
                    }
                }
            }
        }
    }
}
