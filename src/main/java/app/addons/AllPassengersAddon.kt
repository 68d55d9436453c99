/*
 * Opens the all-passengers journey checkbox picker on refresh. It picks one SSR from this
 * subgroup's availability and passes it to the picker along with the journeys, subgroup and flow.
 * It then shows the picker in the fragment's child fragment manager and calls updateCounts when
 * the picker is dismissed.
 */
package app.addons

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.addons.picker.AllPassengersJourneyCheckboxPicker
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.ssr.SSRSubGroup

class AllPassengersAddon(
    fragment: Fragment,
    parent: ViewGroup,
    subGroup: SSRSubGroup,
    journeys: ArrayList<Journey>,
    viewModel: AddonsViewModel,
    pickerViewModel: PickerViewModel,
    private val flow: TMAFlowType
) : AddonSubgroup(fragment, parent, subGroup, journeys, viewModel, pickerViewModel) {

    override fun onRefresh() {
        // Only an SSR whose code is in this one-item list is kept; if the subgroup has none, addon
        // is null and the picker still opens.
        val firstSSR = viewModel.getSsrAvailability().getSSRsByGroup(subGroup.code).filter {
            it.code in arrayOf("XPCI")
        }.firstOrNull()

        AllPassengersJourneyCheckboxPicker().apply {
            this.flow = this@AllPassengersAddon.flow
            this.journeys = this@AllPassengersAddon.journeys
            addon = firstSSR
            subGroup = this@AllPassengersAddon.subGroup
            onDismissCallback = {
                updateCounts()
            }

            showIn(fragment.childFragmentManager)
            isCancelable = true
        }
    }
}
