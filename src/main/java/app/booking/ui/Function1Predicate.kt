/*
 * Turns a Kotlin boolean function over any value into a java.util.function.Predicate by passing
 * each test call to it.
 */
package app.booking.ui

import java.util.function.Predicate

class Function1Predicate(
    private val function: (Any?) -> Boolean,
) : Predicate<Any?> {
    override fun test(t: Any?): Boolean = function(t)
}
