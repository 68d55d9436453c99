/*
 * Adapts a plain lambda to ResultCallback and passes each result through unchanged.
 */
package app.booking.utils

class CallbackAdapter(private val callback: (Any?) -> Unit) : ActivityLauncher.ResultCallback<Any?> {
    override fun onResult(result: Any?) {
        callback.invoke(result)
    }
}
