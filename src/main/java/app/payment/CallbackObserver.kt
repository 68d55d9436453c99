package app.payment

import androidx.lifecycle.Observer

/**
 * Forwards every observed value unchanged to [callback], whatever [kind] it was created with.
 */
class CallbackObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {

    /**
     * Null values are passed through too, so the callback must accept null.
     */
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
