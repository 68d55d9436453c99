/*
 * Passes each RxJava value to the wrapped function and discards its result; every branch makes the
 * same call, so kind has no effect on behaviour.
 */
package app.booking.listeners

import io.reactivex.functions.Consumer

class FunctionConsumer(private val kind: Int, private val function: (Any?)
-> Any?) : Consumer<Any?> {
    override fun accept(param: Any?) {
        when (kind) {
            0 -> function.invoke(param)
            1 -> function.invoke(param)
            2 -> function.invoke(param)
            3 -> function.invoke(param)
            4 -> function.invoke(param)
            5 -> function.invoke(param)
            6 -> function.invoke(param)
            else -> function.invoke(param)
        }
    }
}
