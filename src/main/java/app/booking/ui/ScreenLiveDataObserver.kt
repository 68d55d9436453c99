/*
 * Bridges LiveData to a callback: for kinds 0 to 4 and any other kind, onChanged passes the
 * observed value straight to callback, null included.
 */
package app.booking.ui

import androidx.lifecycle.Observer

class ScreenLiveDataObserver(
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
            else -> { callback(value) }
        }
    }
}
