/*
 * Fold step that checks each element of an emitting coroutine's context against the collector's
 * context and counts the matches. A non-Job element that is not the very same instance returns
 * Int.MIN_VALUE; Job elements go to walkUp, which throws when the emission comes from another
 * coroutine.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ScopeCoroutine

class SafeCollectorCheck(
    private val flow: CheckedCollector<*>
) : Lambda<Int>(2), Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(
        count: Int,
        element: CoroutineContext.Element
    ): Int {
        val key = element.key
        val ctxElement = flow.collectContext.get(key)

        // Jobs differ whenever the emission happens inside a nested scope, so here identity is not
        // required.
        if (key == Job.Key) {
            val ctxJob = ctxElement as Job?
            return walkUp(ctxJob, element, count)
        }

        // Folding from 0, a matching Job and dispatcher give 2; a different dispatcher gives
        // Int.MIN_VALUE, and later additions leave the total negative.
        return if (element !== ctxElement) {
            Int.MIN_VALUE
        } else {
            count + 1
        }
    }

    // Climbs through scope coroutines until the collecting job or a non-scope job is reached
    private fun walkUp(
        ctxJob: Job?,
        element: CoroutineContext.Element,
        count: Int
    ): Int {
        var walker = element as Job?

        while (walker != null) {
            if (walker == ctxJob || walker !is ScopeCoroutine<*>) break
            walker = walker.D()?.parent
        }

        // A walk that ends at null equals a null ctxJob, so a collector without a job accepts any
        // chain that ends without a job.
        if (walker != ctxJob) {
            val debugString = "Flow invariant is violated:\n" +
                "\t\tEmission from another coroutine is detected.\n" +
                "\t\tChild of $walker, expected child of $ctxJob.\n" +
                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
            val e = IllegalStateException(debugString.toString())
            throw e
        } else {
            // A missing collector job adds nothing to the count.
            return if (ctxJob !== null) {
                count + 1
            } else {
                count
            }
        }
    }
}
