/*
 * Opens the segment checkbox picker on refresh for the first SSR under this subgroup's code,
 * passing the journeys, subgroup and flow, and calls updateCounts when the picker is dismissed.
 */
package app.addons

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.drarelio.android.ui.booking.addons.picker.SegmentCheckboxPicker
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.ssr.SSRSubGroup

/**
 * Unlike the other add-ons, this one passes true as the base class's extra constructor argument.
 */
class SegmentCheckboxAddon(
    fragment: Fragment,
    parent: ViewGroup,
    subGroup: SSRSubGroup,
    journeys: ArrayList<Journey>,
    viewModel: AddonsViewModel,
    pickerViewModel: PickerViewModel,
    private val flow: TMAFlowType
) : app.addons.AddonSubgroup(fragment, parent, subGroup, journeys, viewModel, pickerViewModel, true) {

    override fun onRefresh() {
        val firstSSR = viewModel.getSsrAvailability().getSSRsByGroup(subGroup.code).firstOrNull()

        SegmentCheckboxPicker().apply {
            journeys = this@SegmentCheckboxAddon.journeys
            selectedSsr = firstSSR
            subGroup = this@SegmentCheckboxAddon.subGroup
            // allPassengers copies isInsuranceFlow from the base class, reading its value anew on
            // each refresh.
            allPassengers = isInsuranceFlow
            flowType = flow

            onDismissCallback = {
                updateCounts()
            }

            showIn(fragment.childFragmentManager)
            isCancelable = true
        }
    }
}
