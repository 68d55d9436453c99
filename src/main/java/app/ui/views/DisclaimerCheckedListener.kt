/*
 * Sends a checkbox toggle to one of two screens picked by case: 0 posts the checked state to the
 * disclaimer fragment's shared session-expired event; any other value updates the carbon offset
 * section and SeatCache's loading state.
 */
package app.ui.views

import android.widget.CompoundButton
import app.booking.utils.SeatCache
import app.payment2.CarbonOffsetSection
import com.drarelio.android.ui.booking.mmb.checkin.CheckInDisclaimerFragment
import com.drarelio.android.ui.main.SharedViewModel

/**
 * The fragment's type must match case, or the cast throws ClassCastException on toggle.
 */
class DisclaimerCheckedListener(private val fragment: Any, private val case: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when(case) {
            0 -> {
                fragment as CheckInDisclaimerFragment
                fragment.sharedViewModel.sessionExpiredEvent.postValue(isChecked)
            }
            else -> {
                fragment as CarbonOffsetSection
                fragment.viewModel.updateCarbonOffset(isChecked)
                SeatCache.loadingState.value = isChecked
            }
        }
    }
}
