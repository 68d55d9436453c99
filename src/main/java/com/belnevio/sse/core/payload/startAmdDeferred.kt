package com.belnevio.sse.core.payload

import com.belnevio.sse.models.IApplicationObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Starts [IApplicationObject] generation asynchronously and stores the deferred result in [amdDeferred].
 */
internal suspend fun CoroutineScope.startAmdDeferred(
    core: OpaqueObjectCore,
    amdDeferred: Ref.ObjectRef<Deferred<IApplicationObject?>?>,
) {
    // The ref hands the running job back to the caller, who must await it for the result.
    amdDeferred.element =
        async {
            core.generateAndroidMessageDigestAppObj()
        }
}
