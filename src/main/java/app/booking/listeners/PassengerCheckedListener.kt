/*
 * Handles a select-all check box. Checking it adds every non-EXST passenger of the fragment's
 * adapter to selectedNumbers, unchecking clears them, and notifyDataSetChanged rebinds the rows.
 * The view model is then given the same filter applied to this listener's own list.
 */
package app.booking.listeners

import android.widget.CompoundButton
import app.booking.utils.hasExstSuffix
import com.drarelio.android.ui.booking.mmb.MMBSelectPassengerFragment
import com.pritarel.tma.base.models.shared.Passenger

class PassengerCheckedListener(
        val fragment: MMBSelectPassengerFragment,
        val passengers: List<Passenger>
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val adapter = fragment.passengerAdapter
        adapter?.apply {
            val selectedNumbers = this.selectedNumbers
            if (isChecked) {
                // Here this.passengers is the adapter's list, not the constructor's. Numbers are
                // added without clearing first, so a number already selected appears twice, and a
                // missing number is stored as 0.
                this.passengers.forEach {
                    if (!it.hasExstSuffix()) selectedNumbers.add(it.passengerNumber ?: 0)
                }
            } else {
                selectedNumbers.clear()
            }
            notifyDataSetChanged()
        }
        // The view model gets every passenger of this listener's own list, with the EXST filter
        // used above.
        if (isChecked)
            fragment.mmbViewModel.updateSelectedPassengers(
                    ArrayList(passengers.filter { !it.hasExstSuffix() }.map { it.passengerNumber ?: 0 })
            )
        else fragment.mmbViewModel.updateSelectedPassengers(arrayListOf())
    }
}
