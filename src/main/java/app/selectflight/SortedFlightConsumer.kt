package app.selectflight

import kotlin.jvm.functions.Function1
import io.reactivex.functions.Consumer

/**
 * Passes each received value to the wrapped function.
 */
class SortedFlightConsumer(val kind: Int, val function: Function1<Any?, Any?>) : Consumer<Any?> {
    /**
     * Each value is forwarded unchanged, and the function's result is discarded.
     */
    override fun accept(o: Any?) {
        this.function.invoke(o)
    }
}
