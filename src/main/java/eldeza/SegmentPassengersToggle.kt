/*
 * Applies one checkbox state to every non-infant passenger of the picker on a single segment,
 * setting quantity 1 or 0 under the group name, then refreshes the selections and price once.
 */
package eldeza

import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.drarelio.android.ui.booking.addons.picker.SegmentCheckboxPicker
import com.pritarel.tma.base.models.shared.Segment

class SegmentPassengersToggle(
	private val np: SegmentCheckboxPicker,
	private val s: Segment
): (Boolean)-> Unit {

	override fun invoke(p1: Boolean) {

		val quant = if (p1) 1 else 0

		np.passengers.filter { it.paxType != "INF" }.forEach { p ->

			np.pickerViewModel.setSsrQuantity(
				np.getGroupName(),
				p.passengerNumber ?: 0,
				segmentRef = s.reference,
				qty = quant
			)

		}

		np.updateSelections()
		np.updateTotalPrice()

	}


}
