package coroutines.flow

/**
 * Declared out T, so a Flow of a subtype can serve as a Flow of its supertype.
 */
interface Flow<out T> {
    /**
     * Collects values from this flow and emits each one to [collector].
     */
    suspend fun collect(collector: FlowCollector<T>)
}
