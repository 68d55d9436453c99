package app.selectflight

import kotlin.jvm.functions.Function1
import io.reactivex.functions.Consumer

/**
 * Passes each received value to the wrapped function.
 */
class FlightListConsumer(val kind: Int, val function: Function1<Any?, Any?>) : Consumer<Any?> {
    /**
     * Each value is forwarded unchanged, and whatever the function returns is dropped.
     */
    override fun accept(o: Any?) {
        this.function.invoke(o)
    }
}
