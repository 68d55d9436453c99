/*
 * Predicate that accepts an SSR only when its group equals "baggage".
 */
package eldeza

import com.pritarel.tma.base.models.ssr.SSR

internal object BaggageSsrFilter : (SSR) -> Boolean {
    override fun invoke(value: SSR): Boolean = value.group == "baggage"
}
