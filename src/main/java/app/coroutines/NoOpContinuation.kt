/*
 * A continuation that ignores every result it is resumed with and reports an empty context; one
 * shared instance is kept for callers needing a placeholder.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class NoOpContinuation : Continuation<Any?> {
    companion object {
        @JvmField
        val instance = NoOpContinuation()
        @JvmField
        val emptyContext = EmptyCoroutineContext
    }

    override val context: CoroutineContext
        get() = emptyContext

    /**
     * Values and failures alike are discarded here.
     */
    override fun resumeWith(result: Result<Any?>) { /* Do nothing */ }
}
