/*
 * Opens the journey checkbox picker on refresh for the first SSR listed under this subgroup's
 * code, passing the journeys and subgroup, and calls updateCounts when the picker is dismissed.
 */
package app.addons

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.addons.picker.JourneyCheckboxPicker
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.ssr.SSRSubGroup

class JourneyCheckboxAddon(
    fragment: Fragment,
    parent: ViewGroup,
    subGroup: SSRSubGroup,
    journeys: ArrayList<Journey>,
    viewModel: AddonsViewModel,
    pickerViewModel: PickerViewModel,
    flow: TMAFlowType
) : app.addons.AddonSubgroup(fragment, parent, subGroup, journeys, viewModel, pickerViewModel) {

    override fun onRefresh() {
        // Only the first SSR of the subgroup is offered; if the list is empty, ssr becomes null
        // and the picker is still shown.
        val firstSSR = viewModel.getSsrAvailability().getSSRsByGroup(subGroup.code).firstOrNull()

        JourneyCheckboxPicker().apply {
            this.journeys = this@JourneyCheckboxAddon.journeys
            ssr = firstSSR
            subGroup = this@JourneyCheckboxAddon.subGroup

            dismissCallback = {
                updateCounts()
            }

            showIn(fragment.childFragmentManager)
            isCancelable = true
        }
    }
}
