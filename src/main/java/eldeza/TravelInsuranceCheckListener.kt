/*
 * Listener that copies the checked state into the picker's accepted flag, then recomputes the
 * picker's total price.
 */
package eldeza

import android.widget.CompoundButton
import com.drarelio.android.ui.booking.addons.picker.TravelInsurancePicker

class TravelInsuranceCheckListener(
	val tdi: TravelInsurancePicker
): CompoundButton.OnCheckedChangeListener {

	override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {

		tdi.accepted = p1
		tdi.updateTotalPrice()

	}


}
