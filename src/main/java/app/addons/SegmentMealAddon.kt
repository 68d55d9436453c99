/*
 * Decides on refresh whether meals can be offered and, if so, opens a two-step picker. It gathers
 * the segment references of every SSR in the meal group and checks whether any segment of the
 * add-on's journeys is among them. Only then does it show MealsPicker; choosing a meal there opens
 * SegmentMealPicker for that SSR. Dismissing either picker calls updateCounts.
 */
package app.addons

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.addons.picker.MealsPicker
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.drarelio.android.ui.booking.addons.picker.SegmentMealPicker
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRSubGroup

class SegmentMealAddon(
    fragment: Fragment,
    parent: ViewGroup,
    subGroup: SSRSubGroup,
    journeys: ArrayList<Journey>,
    viewModel: AddonsViewModel,
    pickerViewModel: PickerViewModel,
    private val flow: TMAFlowType
) : app.addons.AddonSubgroup(fragment, parent, subGroup, journeys, viewModel, pickerViewModel) {

    override fun onRefresh() {
        val referenceList = mutableListOf<String>()
        // Reads the whole availability filtered by the group string rather than calling
        // getSSRsByGroup with the subgroup code as the other add-ons do; references without a
        // segment reference are skipped.
        viewModel.getSsrAvailability().ssrs
            .filter { it.group == "meal" }
            .forEach { mealSSR ->
                mealSSR.references
                    .forEach {
                        it.segmentReference?.let { referenceList.add(it) }
                    }
            }
        // Meals are only offered when one of the journeys' segments has a meal SSR
        var foundSegment = false
        // Example: if meal SSRs reference segments A and B and a journey has segments B and C, B
        // matches and foundSegment becomes true; with no match, refresh shows nothing.
        journeys.forEach {
            it.segments.forEach { segment ->
                if (segment.reference in referenceList) foundSegment = true
            }
        }

        if (foundSegment) {
            MealsPicker().apply {
                subGroup = this@SegmentMealAddon.subGroup
                onDismissCallback = {
                    updateCounts()
                }
                onSelectMeal = { ssr: SSR, selected: Boolean ->
                    SegmentMealPicker().apply {
                        journeys = this@SegmentMealAddon.journeys
                        this.ssr = ssr
                        subGroup = this@SegmentMealAddon.subGroup
                        this.editMode = selected
                        this.flow = this@SegmentMealAddon.flow
                        onDismissCallback = {
                            updateCounts()
                        }

                        showIn(fragment.childFragmentManager)
                        isCancelable = true
                    }
                }
                this.flow = this@SegmentMealAddon.flow

                show(
                    fragment.childFragmentManager,
                    tag
                )
            }
        }
    }
}
