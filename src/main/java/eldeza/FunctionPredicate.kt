/*
 * Adapts an SsrReferenceMatcher to java.util.function.Predicate by calling it inside each test.
 */
package eldeza

import com.pritarel.tma.base.models.ssr.SSRReference
import java.util.function.Predicate

class FunctionPredicate(private val function: SsrReferenceMatcher) : Predicate<SSRReference> {
    override fun test(o: SSRReference): Boolean {
        return function(o)
    }
}
