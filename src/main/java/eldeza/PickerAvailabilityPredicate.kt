/*
 * Adapts a Kotlin lambda to java.util.function.Predicate by passing each tested value, including
 * null, to it.
 */
package eldeza

import java.util.function.Predicate

internal class PickerAvailabilityPredicate(
    private val predicate: (Any?) -> Boolean,
) : Predicate<Any?> {
    override fun test(value: Any?): Boolean = predicate.invoke(value)
}
