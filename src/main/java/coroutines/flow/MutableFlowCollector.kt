package coroutines.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that can also be emitted to.
 */
interface MutableFlowCollector<T> : Flow<T>, FlowCollector<T> {
    /**
     * It takes no arguments; what it flushes is left to each implementation.
     */
    fun flush()
}
