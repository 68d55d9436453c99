/*
 * Check-change listener that chooses its behaviour by kind: 0 walks the non-infant passengers of a
 * covid insurance picker, and any other value calls the target as a Boolean callback with the new
 * state.
 */
package eldeza

import android.widget.CompoundButton
import com.drarelio.android.ui.booking.addons.picker.CovidInsurancePicker

class CompoundCheckListener(
	private val target: Any,
	private val kind: Int
): CompoundButton.OnCheckedChangeListener {

	override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {

		when (kind) {

			0 -> {

				// With kind 0, the target must be a CovidInsurancePicker, or this cast throws
				// ClassCastException.
				val listener = target as CovidInsurancePicker
				val passengers = listener.vm.passengers.filter { it.paxType != "INF" }

				// Reads each non-infant passenger's number together with the picker's journeys
				passengers.forEach { passenger ->

					passenger.passengerNumber
					listener.journeys

				}

			}
			else -> {

				(target as (Boolean)->Unit)(p1)



			}

		}


	}


}
