/*
 * Checkbox callback for one segment of a journey: it writes quantity 1 when checked, or 0 when
 * unchecked, of the picker's add-on for every selected non-infant passenger.
 */
package eldeza

import com.drarelio.android.ui.booking.addons.picker.AllPassengersJourneyCheckboxPicker
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Segment

class AllPassengersSegmentToggle(
	val fs: AllPassengersJourneyCheckboxPicker,
	val s: Segment,
	val j: Journey
): (Boolean)-> Unit {

	override fun invoke(p1: Boolean) {

		val c = if (p1) 1 else 0

		fs.selectedPassengers.filter { it.paxType != TmaPaxType.INF.name }.forEach { p ->

			fs.pickerViewModel.updateSsrReference(
				ssrGroup = fs.ssrGroup,
				passengerNumber = p.passengerNumber ?: 0,
				journeyRef = j.reference,
				segmentRef = s.reference,
				qty = c,
				ssrCode = fs.addon?.code
			)

		}

		// Indicators and price are refreshed only after every passenger has been updated, so both
		// reflect the final quantities.
		fs.refreshIndicators()
		fs.updateTotalPrice()

	}



}
