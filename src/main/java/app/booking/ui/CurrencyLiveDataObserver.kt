package app.booking.ui

import androidx.lifecycle.Observer

/**
 * Each observed value goes to callback untouched. Kinds 0 to 5 read a constant first. Any other
 * kind, negative ones too, takes else and still forwards the value.
 */
class CurrencyLiveDataObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> { com.drarelio.android.ui.booking.addons.AddonsFragment.DEFAULT_INDEX; callback(value) }
            1 -> { com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity.NO_RESULT_CODE; callback(value) }
            2 -> { com.drarelio.android.ui.booking.payment.PaymentFragment.DEFAULT_INDEX; callback(value) }
            3 -> { com.drarelio.android.ui.booking.searchflight.CurrencyDialogFragment.DEFAULT_VALUE; callback(value) }
            4 -> { com.drarelio.android.ui.booking.selectflight.SelectFlightFragment.ZERO_VALUE; callback(value) }
            5 -> { com.drarelio.android.ui.main.MainActivity.NO_VALUE; callback(value) }
            else -> { com.drarelio.android.ui.more.NewsletterDialogFragment.ZERO_VALUE; callback(value) }
        }
    }
}
