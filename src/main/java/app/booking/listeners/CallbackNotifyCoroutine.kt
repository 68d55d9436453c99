/*
 * Calls the given callback once with true, on the caller's thread.
 */
package app.booking.listeners

suspend fun callbackNotifyCoroutine(callback: (Boolean) -> Unit) {
    callback(true)
}
