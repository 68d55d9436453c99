/*
 * Wraps a callback as a LiveData Observer: kinds 0 to 5 and any other kind send the emitted value,
 * including null, unchanged to callback.
 */
package app.booking.ui

import androidx.lifecycle.Observer

class CurrencyLiveDataObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> { callback(value) }
            1 -> { callback(value) }
            2 -> { callback(value) }
            3 -> { callback(value) }
            4 -> { callback(value) }
            5 -> { callback(value) }
            else -> { callback(value) }
        }
    }
}
