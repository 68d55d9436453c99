/*
 * Checkbox callback for a whole journey: for each selected non-infant passenger, it writes
 * quantity 1 (checked) or 0 (unchecked) of the picker's add-on on every segment of the journey.
 */
package eldeza

import com.drarelio.android.ui.booking.addons.picker.AllPassengersJourneyCheckboxPicker
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Journey

class AllPassengersJourneyToggle(
	val np: AllPassengersJourneyCheckboxPicker,
	val j: Journey
): (Boolean)-> Unit {

	override fun invoke(p1: Boolean) {

		val value = if (p1) 1 else 0

		np.selectedPassengers.filter { it.paxType != TmaPaxType.INF.name }.forEach { p ->

			j.segments.forEach { s ->

				np.pickerViewModel.updateSsrReference(
					ssrGroup = np.ssrGroup,
					passengerNumber = p.passengerNumber ?: 0,
					journeyRef = j.reference,
					segmentRef = s.reference,
					qty = value,
					ssrCode = np.addon?.code
				)

			}

		}

		// This refresh runs once, after all the writes.
		np.refreshIndicators()
		np.updateTotalPrice()


	}



}
