/*
 * Emits an upstream value only when its key differs from the last emitted key. With the default
 * selector and equality this drops consecutive duplicates, like distinctUntilChanged.
 */
package coroutines.flow

import app.coroutines.Symbols
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Specialized operator for distinctBy and distinctUntilChanged with default arguments
private class DistinctFlow<T>(
    val upstream: Flow<T>,
) : Flow<T> {
    @JvmField
    val keySelector: (T) -> Any? = DistinctFlowDefaults.identitySelector

    @JvmField
    val areEquivalent: (Any?, Any?) -> Boolean = DistinctFlowDefaults.defaultEquals

    override suspend fun collect(collector: FlowCollector<T>) {
        // A sentinel marks that nothing has been emitted yet, so a first value whose key is null
        // still passes. Each collect call keeps its own previousKey.
        var previousKey: Any? = Symbols.nullSentinel
        upstream.collect(object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                val key = keySelector(value)
                // Upstream 1, 1, 2, 1 emits 1, 2, 1: only repeats of the previous key are dropped.
                if (previousKey === Symbols.nullSentinel || !areEquivalent(previousKey, key)) {
                    previousKey = key
                    collector.emit(value)
                }
            }
        })
    }
}
