/*
 * Prices a seat by seat group and passenger number from the dialog's current availability,
 * returning zero when the availability or the price is missing.
 */
package eldeza

import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.pritarel.tma.base.models.seats.SeatDetail
import java.math.BigDecimal

class SeatPriceFunction(
	val dialog: SeatPickerFragmentDialog
): (SeatDetail)->BigDecimal{
	override fun invoke(p1: SeatDetail): BigDecimal {
		return dialog.seatAvailability?.getPriceForSeat(p1.seatGroup, p1.passengerNumber) ?: BigDecimal.ZERO
	}


}
