/*
 * Lets a plain callback observe LiveData: kind picks one of ten branches, 0 to 9, or the fallback.
 * Every branch calls the callback once with the value as received, null included.
 */
package app.booking.ui

import androidx.lifecycle.Observer

class RouteLiveDataObserver(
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
            6 -> { callback(value) }
            7 -> { callback(value) }
            8 -> { callback(value) }
            9 -> { callback(value) }
            else -> { callback(value) }
        }
    }
}
