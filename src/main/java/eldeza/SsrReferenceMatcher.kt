/*
 * A function object that tests whether a given SSR reference matches the stored one, using
 * isSameSsrReference.
 */
package eldeza

import app.booking.utils.isSameSsrReference
import com.pritarel.tma.base.models.ssr.SSRReference

class SsrReferenceMatcher(val reference: SSRReference) : (SSRReference) -> Boolean {
    override fun invoke(ref: SSRReference) =
        ref.isSameSsrReference(reference)
}
