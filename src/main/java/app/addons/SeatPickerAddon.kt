/*
 * Opens the seat picker dialog on refresh. The passengers are split into infants and everyone
 * else, and the dialog starts with an empty seat selection. The shared SeatCache segment map is
 * cleared and the subgroup's additional discount is passed along before the dialog is shown.
 */
package app.addons

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.booking.utils.SeatCache
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.seats.Seat
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.ssr.SSRSubGroup

class SeatPickerAddon(
    fragment: Fragment,
    parent: ViewGroup,
    subGroup: SSRSubGroup,
    journeys: ArrayList<Journey>,
    viewModel: AddonsViewModel,
    pickerViewModel: PickerViewModel,
    private val flow: TMAFlowType
) : app.addons.AddonSubgroup(fragment, parent, subGroup, journeys, viewModel, pickerViewModel) {

    override fun onRefresh() {
        // Each passenger lands in exactly one list: a paxType equal to the INF name goes to
        // infants, and any other value goes to adults.
        val adults = viewModel.getPassengers().filterNot { it.paxType == TmaPaxType.INF.name }.toMutableList()
        val infants = viewModel.getPassengers().filter { it.paxType == TmaPaxType.INF.name }.toMutableList()

        SeatPickerFragmentDialog().apply {
            journeys = this@SeatPickerAddon.journeys
            selectedSeats = LinkedHashMap<Int?, Seat>()

            flow = this@SeatPickerAddon.flow
            passengers = adults
            infantPassengers = infants

            arguments = Bundle()

            retainInstance = true

            // Cleared before every opening so that entries left in the shared cache by an earlier
            // opening do not carry over into this dialog.
            SeatCache.segmentMap.clear()

            discount = subGroup.additionalDiscount

            show(
                fragment.childFragmentManager,
                tag
            )
        }
    }
}
