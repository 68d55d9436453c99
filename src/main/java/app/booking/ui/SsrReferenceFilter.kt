package app.booking.ui

import com.pritarel.tma.base.models.ssr.SSRReference

/**
 * True for an SSR reference that comes with the fare bundle; AddonsViewModel drops those from
 * the availability it offers (Any? because Function1Predicate takes it so).
 */
object SsrReferenceFilter : (Any?) -> Boolean {
    override fun invoke(ref: Any?): Boolean = (ref as SSRReference).isIncludedInBundle
}
