/*
 * Turns a callback into a LiveData Observer: onChanged calls callback once with the emitted value,
 * unchanged, for kinds 0 to 3 and any other kind.
 */
package app.booking.ui

import androidx.lifecycle.Observer

class PaymentLiveDataObserver(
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
