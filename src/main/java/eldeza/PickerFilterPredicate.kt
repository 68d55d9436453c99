/*
 * Wraps a lambda as a java.util.function.Predicate, forwarding every test call to it unchanged.
 */
package eldeza

import java.util.function.Predicate

internal class PickerFilterPredicate(
    private val predicate: (Any?) -> Boolean,
) : Predicate<Any?> {
    override fun test(value: Any?): Boolean = predicate.invoke(value)
}
