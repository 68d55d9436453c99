/*
 * Adapts a LiveData Observer to a plain callback: onChanged passes each value, null included,
 * unchanged to callback, whatever kind is.
 */
package app.booking.ui

import androidx.lifecycle.Observer

class CheckInLiveDataObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> { callback(value) }
            1 -> { callback(value) }
            2 -> { callback(value) }
            3 -> { callback(value) }
            else -> { callback(value) }
        }
    }
}
