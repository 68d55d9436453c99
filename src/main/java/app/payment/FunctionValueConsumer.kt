/*
 * Adapts a Kotlin function into an RxJava Consumer; kind is stored, but both branches of accept
 * call the same callback.
 */
package app.payment

import io.reactivex.functions.Consumer

/**
 * Forwards every accepted value to [callback].
 */
internal class FunctionValueConsumer(
    private val kind: Int,
    private val callback: Function1<Any?, Unit>
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            in 0..4 -> callback.invoke(value)
            else -> callback.invoke(value)
        }
    }
}
