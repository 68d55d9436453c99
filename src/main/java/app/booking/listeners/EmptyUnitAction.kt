/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.booking.listeners

object EmptyUnitAction : () -> Unit {
    override fun invoke() {}
}
