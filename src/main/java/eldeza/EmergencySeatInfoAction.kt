/*
 * Opens a webview dialog, titled with the emergency seat info string and keyed by
 * "exit_row_seat_info", as a child of the seat picker dialog whenever it is invoked.
 */
package eldeza

import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog

class EmergencySeatInfoAction(val dialog: SeatPickerFragmentDialog) : () -> Unit {
    override fun invoke() {
        WebviewFragmentDialog.newInstance(
            2,
            dialog.requireContext().getString(R.string.addons_seat_emergency_seat_info_title),
            "exit_row_seat_info"
        ).show(dialog.childFragmentManager, "WebviewFragmentDialog")
    }
}
