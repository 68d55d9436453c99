/*
 * Acts as a function object for a selection change: it stores the numbers in the view model, then
 * enables the change-details button only when the view model reports at least one selected
 * passenger.
 */
package app.booking.listeners

import androidx.appcompat.widget.AppCompatButton
import com.drarelio.android.ui.booking.mmb.MMBSelectPassengerFragment
import com.drarelio.android.R

class PassengerSelectionCallback(
    val fragment: MMBSelectPassengerFragment
) : (ArrayList<Int>) -> Unit {
    override fun invoke(selectedNumbers: ArrayList<Int>) {
        fragment.mmbViewModel.updateSelectedPassengers(selectedNumbers)
        (fragment.getViewById(R.id.app_compat_button_change_details_select_passenger) as AppCompatButton).apply {
            isEnabled = fragment.mmbViewModel.selectedPassengers().size > 0
        }
    }
}
