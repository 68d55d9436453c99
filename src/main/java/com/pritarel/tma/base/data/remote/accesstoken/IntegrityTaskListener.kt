/*
 * Hands the completion of a Play Integrity token-provider task to IntegrityManagerV3. It forwards
 * the shared Ref holders and the CountDownLatch, so the manager's handler can record the outcome
 * and release a waiting thread.
 */
package com.pritarel.tma.base.data.remote.accesstoken

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider
import kotlin.jvm.internal.Ref
import java.util.concurrent.CountDownLatch

class IntegrityTaskListener(
    private val integrityManager: IntegrityManagerV3,
    private val tokenRef: Ref.ObjectRef<Task<StandardIntegrityTokenProvider>>,
    private val errorCodeRef: Ref.IntRef,
    private val allowRetry: Boolean,
    private val completedRef: Ref.BooleanRef,
    private val failedRef: Ref.BooleanRef,
    private val doneLatch: CountDownLatch
) : OnCompleteListener<StandardIntegrityTokenProvider> {

    override fun onComplete(
        task: Task<StandardIntegrityTokenProvider>
    ) {
        // Every completion, success or failure, goes to the same handler. The listener itself
        // keeps no state.
        integrityManager.handleTokenProviderComplete(
            tokenRef,
            errorCodeRef,
            allowRetry,
            completedRef,
            failedRef,
            doneLatch,
            task
        )
    }
}
