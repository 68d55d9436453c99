/*
 * Forwards each LiveData value unchanged to callback for kinds 0 to 10 and any other kind. Kinds 1
 * and 3 also read a value from another screen class before calling back, but the callback still
 * receives only the observed value.
 */
package app.booking.ui

import androidx.lifecycle.Observer

class MmbLiveDataObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> { callback(value) }
            1 -> {
                com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity.NO_RESULT_CODE

                callback(value)
            }
            2 -> { callback(value) }
            3 -> {
                com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity.flowCompleted

                callback(value)
            }
            4 -> {
                callback(value)
            }
            5 -> { callback(value) }
            6 -> { callback(value) }
            7 -> { callback(value) }
            8 -> { callback(value) }
            9 -> { callback(value) }
            10 -> { callback(value) }
            else -> { callback(value) }
        }
    }
}
