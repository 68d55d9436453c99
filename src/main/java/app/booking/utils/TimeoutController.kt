/*
 * Pairs an onTimeout action with a ten-second TimeoutTimer; nothing here starts the timer.
 */
package app.booking.utils

class TimeoutController(val onTimeout: () -> Unit) {
    val timer = TimeoutTimer(this, TIMEOUT_MS)
}
