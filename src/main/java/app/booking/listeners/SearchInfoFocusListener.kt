/*
 * On every focus change of the watched view, whether focus is gained or lost, shows the dialog's
 * searchInfo view and sets its text to the first-name note.
 */
package app.booking.listeners

import android.view.View
import android.widget.TextView
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.RetrieveBookingFragmentDialog

class SearchInfoFocusListener(private val dialog: RetrieveBookingFragmentDialog) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        with(dialog) {
            if ((findViewById(R.id.searchInfo) as TextView).visibility != View.VISIBLE) {
                (findViewById(R.id.searchInfo) as TextView).visibility = View.VISIBLE
            }
            (findViewById(R.id.searchInfo) as TextView).text = requireContext().getString(R.string.my_trips_find_booking_first_name_note)
        }
    }
}
