package app.booking.ui

import androidx.lifecycle.Observer

/**
 * Passes each emitted value straight to callback. The when on kind never filters or transforms,
 * and unmatched kinds fall to else, which still forwards.
 */
class CheckInLiveDataObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> { com.drarelio.android.ui.booking.addons.AddonsFragment.DEFAULT_INDEX; callback(value) }
            1 -> { com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity.NO_RESULT_CODE; callback(value) }
            2 -> { com.drarelio.android.ui.booking.searchflight.SearchFlightFormFragment.DEFAULT_INDEX; callback(value) }
            3 -> { com.drarelio.android.ui.booking.selectflight.SelectFlightFragment.ZERO_VALUE; callback(value) }
            else -> { com.drarelio.android.ui.main.MainActivity.NO_VALUE; callback(value) }
        }
    }
}
