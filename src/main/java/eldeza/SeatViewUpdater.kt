/*
 * Pushes a seat choice into the seat map view shown in the picker dialog. On invoke it finds the
 * SeatPickerView in the dialog's root view and asks it to mark the seat for the passenger, with an
 * optional description. requireView throws if the dialog has no view yet.
 */
package eldeza

import android.view.View

import com.drarelio.android.R
import com.drarelio.android.ui.base.seatpickerview.SeatPickerView
import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.pritarel.tma.base.models.seats.Seat
import com.pritarel.tma.base.models.shared.Passenger

class SeatViewUpdater(
    val dialog: SeatPickerFragmentDialog,
    val seat: Seat,
    val seatDescription: String?,
    val passenger: Passenger
) : () -> Unit {
    override fun invoke() {
        (dialog.requireView().findViewById<View>(R.id.seat_picker_view_seat_picker) as SeatPickerView)
            .updateSeatSelection(seat, passenger, seatDescription)
    }
}
