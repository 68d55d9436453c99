/*
 * Wraps a coroutine context together with a throwable and sends every context operation straight
 * to the wrapped context, so lookups behave as if the wrapper were absent.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

class ExceptionContext(val context: CoroutineContext, @JvmField val cause: Throwable) : CoroutineContext {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return context.fold(initial, operation)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return context.get(key)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return context.minusKey(key)
    }

    /**
     * The sum is built from the wrapped context alone, so the result is a plain context and the
     * cause is not carried over.
     */
    override fun plus(context: CoroutineContext): CoroutineContext {
        return this.context.plus(context)
    }
}
