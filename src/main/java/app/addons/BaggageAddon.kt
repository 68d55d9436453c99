/*
 * Opens the baggage picker on refresh, giving it every SSR available under this subgroup's code
 * together with the journeys, subgroup and flow.
 */
package app.addons

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.addons.picker.NewBaggagePicker
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.ssr.SSRSubGroup

class BaggageAddon(
    fragment: Fragment,
    parent: ViewGroup,
    subGroup: SSRSubGroup,
    journeys: ArrayList<Journey>,
    viewModel: AddonsViewModel,
    pickerViewModel: PickerViewModel,
    private val flow: TMAFlowType
) : app.addons.AddonSubgroup(fragment, parent, subGroup, journeys, viewModel, pickerViewModel) {

    override fun onRefresh() {
        // Unlike the checkbox add-ons, the whole list is passed on rather than only its first SSR,
        // so the picker receives every option in the subgroup, and an empty list is passed as is.
        val ssrs = viewModel.getSsrAvailability().getSSRsByGroup(subGroup.code)

        NewBaggagePicker().apply {
            journeys = this@BaggageAddon.journeys
            this.ssrs = ssrs
            subGroup = this@BaggageAddon.subGroup
            flow = this@BaggageAddon.flow

            // Dismissing the picker triggers updateCounts from the base class.
            onDismissCallback = {
                updateCounts()
            }

            show(
                fragment.childFragmentManager,
                tag
            )
        }
    }
}
