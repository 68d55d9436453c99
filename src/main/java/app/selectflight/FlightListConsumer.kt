package app.selectflight

import kotlin.jvm.functions.Function1
import rj.b_2

/**
 * Passes each received value to the wrapped function.
 */
class FlightListConsumer(val kind: Int, val function: Function1<Any?, Any?>) : b_2 {
    /**
     * Each value is forwarded unchanged, and whatever the function returns is dropped.
     */
    override fun accept(o: Any?) {
        this.function.invoke(o)
    }
}
