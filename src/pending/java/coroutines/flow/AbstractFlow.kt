/*
 * Base flow that wraps each collector in a SafeCollector bound to the calling coroutine's context
 * and passes it to collectSafely. It releases that collector in a finally block, even when
 * collection throws or is cancelled.
 */
package coroutines.flow

import app.coroutines.SafeCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

internal abstract class AbstractFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    abstract suspend fun collectSafely(collector: FlowCollector<T>)
}
