/*
 * Wraps a boolean function on SSR as a java.util.function.Predicate and passes each test call
 * straight to it.
 */
package app.booking.ui

import com.pritarel.tma.base.models.ssr.SSR
import java.util.function.Predicate

class NoReferencesPredicate(
    private val function: (SSR) -> Boolean,
) : Predicate<SSR> {
    override fun test(t: SSR): Boolean = function(t)
}
