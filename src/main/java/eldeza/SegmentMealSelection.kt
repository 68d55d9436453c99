/*
 * Meal checkbox callback that records quantity 1 or 0 of the picker's meal SSR for one passenger
 * on one segment, with no journey reference, then updates the count labels and the footer total.
 */
package eldeza

import com.drarelio.android.ui.booking.addons.picker.SegmentMealPicker
import com.pritarel.tma.base.models.shared.Segment

class SegmentMealSelection (
	val np: SegmentMealPicker,
	val s: Segment,
	val i: Int
): (Boolean)-> Unit {

	override fun invoke(p1: Boolean) {

		val quant = if (p1) 1 else 0

		np.pickerViewModel.updateSsrReference(
			ssrGroup = np.getSsrGroup(),
			passengerNumber = i,
			journeyRef = null,
			segmentRef = s.reference,
			qty = quant,
			ssrCode = np.ssr.code
		)

		np.updateCountLabels()
		np.updateFooterTotal()

	}


}
