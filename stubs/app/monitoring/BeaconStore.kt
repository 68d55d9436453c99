// Stand-in for the monitoring agent's beacon store: beacons are kept as files in one folder. The agent
// uploads nothing here, so there is no upload job and nothing waits to be flushed.
package app.monitoring

import android.support.v4.media.b_2
import app.upload.UploadJob
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import y1.c_2

class BeaconStore(private val dir: File) {
    val initialFlush: Future<*> = CompletableFuture.completedFuture(null)

    fun directory(): File = dir

    fun uploadJob(): UploadJob? = null

    fun enqueueFlushTask(dir: File, job: UploadJob): Any = c_2(CompletableFuture.completedFuture(null))

    companion object {
        @JvmStatic
        fun write(owner: BeaconStore, file: File, data: b_2) {
            file.writeText(data.toString())
        }
    }
}
