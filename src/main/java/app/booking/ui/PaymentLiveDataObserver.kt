package app.booking.ui

import androidx.lifecycle.Observer

/**
 * Relays each value to callback as is. kind selects only the constant read beforehand, and kinds
 * above 3 share the else path.
 */
class PaymentLiveDataObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> { com.drarelio.android.ui.booking.addons.AddonsFragment.DEFAULT_INDEX; callback(value) }
            1 -> { com.drarelio.android.ui.booking.payment.PaymentFragment.DEFAULT_INDEX; callback(value) }
            2 -> { com.drarelio.android.ui.booking.selectflight.SelectFlightFragment.ZERO_VALUE; callback(value) }
            3 -> { com.drarelio.android.ui.main.MainActivity.NO_VALUE; callback(value) }
            else -> { com.drarelio.android.ui.main.MainActivity.NO_VALUE; callback(value) }
        }
    }
}
