/*
 * Runs the given block once per collect call, with the wrapped collector as its receiver.
 */
package coroutines.flow

import kotlinx.coroutines.flow.FlowCollector

private class FlowBuilder<T>(private val block: suspend FlowCollector<T>.() -> Unit) :
    AbstractFlow<T>() {
    override suspend fun collectSafely(collector: FlowCollector<T>) {
        collector.block()
    }
}
