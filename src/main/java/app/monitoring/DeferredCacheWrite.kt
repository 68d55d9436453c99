/*
 * Deferred task that, when invoked, has BeaconStore write the stored job to the given file for
 * owner.
 */
package app.monitoring

import android.support.v4.media.b_2
import app.upload.UploadJob
import java.io.File

class DeferredCacheWrite(
    val owner: BeaconStore,
    val file: File,
    job: UploadJob
) : Function0<Unit> {
    val data: b_2 = job

    override fun invoke() {
        BeaconStore.write(owner, file, data)
    }
}
