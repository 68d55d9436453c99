/*
 * Tests whether a candidate SSR reference matches the one captured at construction, calling
 * isSameSsrReference with the candidate as receiver.
 */
package app.booking.ui

import app.booking.utils.isSameSsrReference
import com.pritarel.tma.base.models.ssr.SSRReference

class SsrReferenceMatcher(
    private val reference: SSRReference,
) : (SSRReference) -> Boolean {
    override fun invoke(ref: SSRReference): Boolean = ref.isSameSsrReference(reference)
}
