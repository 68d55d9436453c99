/*
 * Checkbox callback for one passenger index on one segment: it stores quantity 1 or 0 under the
 * picker's group name through the view model, then refreshes the selections and the total price.
 */
package eldeza

import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.drarelio.android.ui.booking.addons.picker.SegmentCheckboxPicker
import com.pritarel.tma.base.models.shared.Segment

class SegmentCheckboxToggle(
	private val np: SegmentCheckboxPicker,
	private val s: Segment,
	private val i: Int
): (Boolean)-> Unit {

	override fun invoke(p1: Boolean) {

		val quant = if (p1) 1 else 0

		np.pickerViewModel.setSsrQuantity(
			np.getGroupName(),
			i,
			segmentRef = s.reference,
			qty = quant
		)

		np.updateSelections()
		np.updateTotalPrice()

	}


}
