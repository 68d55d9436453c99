/*
 * Forwards each RxJava value unchanged to the wrapped function; every kind, known or not, makes
 * the same call.
 */
package app.booking.listeners

import io.reactivex.functions.Consumer

class ConsumerAdapter(private val kind: Int, private val function: (Any?)
-> Unit) : Consumer<Any?> {
    override fun accept(parameter: Any?) {
        when (kind) {
            0 -> function.invoke(parameter)
            1 -> function.invoke(parameter)
            2 -> function.invoke(parameter)
            else -> function.invoke(parameter)
        }
    }
}
