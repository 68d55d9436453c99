/*
 * Bridges a Kotlin lambda to java.util.function.Predicate; test just returns the lambda's result.
 */
package eldeza

import java.util.function.Predicate

internal class PickerSeatPredicate(
    private val predicate: (Any?) -> Boolean,
) : Predicate<Any?> {
    override fun test(value: Any?): Boolean = predicate.invoke(value)
}
