/*
 * Writes a beacon to a file in the store's directory, then blocks until the store's initial flush
 * finishes, then enqueues an upload of that directory and waits briefly for it. Each step logs its
 * own failures and carries on, so a failed write still lets the flush and upload run.
 */
package app.monitoring

import beacon.AnalyticsEvent
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import diagnostics.Logger
import y1.c_2

class PersistBeaconAction(private val store: BeaconStore, private val fileName: String, private val beacon: AnalyticsEvent) {

    fun run(): Any? {
        try {
            // store beacon to disk first
            File(store.directory(), fileName)
                    .writeText(beacon.toString())
        } catch (e: IOException) {
            Logger.error("Failed to persist beacon in file-system. Dropping beacon: $beacon", e)
        }

        // wait for the initial flush of pending beacons to finish
        try {
            // Blocks here while the flush is still running, so the upload starts only after
            // earlier pending beacons are handled.
            if (!store.initialFlush.isDone) store.initialFlush.get()
        } catch (e: IOException) {
            Logger.error("Failed to flush initial beacons", e)
        } catch (e: ExecutionException) {
            Logger.error("Failed to flush initial beacons", e)
        } catch (e: InterruptedException) {
            Logger.error("Failed to flush initial beacons", e)
        }

        // Returns null when uploadJob() gives null, Unit after a logged failure, otherwise the
        // value the wait yields.
        return try {
            // enqueue background task to upload the persisted beacons and wait briefly for it
            store.uploadJob()?.let {
                (store.enqueueFlushTask(store.directory(), it) as c_2)
                        .d
                        .get(1500, TimeUnit.MILLISECONDS)
            }
        } catch (e: IOException) {
            Logger.error("Failed to enqueue flushing task", e)
            Unit
        } catch (e: ExecutionException) {
            Logger.error("Failed to enqueue flushing task", e)
            Unit
        } catch (e: TimeoutException) {
            Logger.error("Failed to enqueue flushing task", e)
            Unit
        }
    }
}
