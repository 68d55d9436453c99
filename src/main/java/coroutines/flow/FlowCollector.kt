package coroutines.flow

/**
 * Declared in T, so a collector of a supertype can accept subtype values.
 */
interface FlowCollector<in T> {
    /**
     * Emit a value to the flow.
     */
    suspend fun emit(value: T)
}
