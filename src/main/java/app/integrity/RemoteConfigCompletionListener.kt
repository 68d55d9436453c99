/*
 * Passes a completed remote-config task, together with the result, counter, success flag, latch
 * and config it was built with, to IntegrityHelpers.onRemoteConfigComplete. The Ref holders are
 * mutable, so whatever that handler writes is seen by the code that created this listener.
 */
package app.integrity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.pritarel.tma.base.data.remote.IntegrityHelpers
import com.pritarel.tma.base.data.remote.RemoteConfig
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class RemoteConfigCompletionListener(
    val result: Ref.ObjectRef<Object?>,
    val config: RemoteConfig,
    val counter: Ref.IntRef,
    val fetchAllowed: Boolean,
    val success: Ref.BooleanRef,
    val latch: CountDownLatch
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        IntegrityHelpers.Companion.onRemoteConfigComplete(result, config, counter, fetchAllowed, success, latch, task)
    }
}
