/*
 * Lets the keyboard's send action call retrieveBooking on the dialog, but only while the retrieve
 * button is enabled.
 */
package app.booking.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.RetrieveBookingFragmentDialog

class RetrieveOnEditorActionListener(private val dialog: RetrieveBookingFragmentDialog) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
           EditorInfo.IME_ACTION_SEND -> {
               with (dialog) {
                   if ((findViewById(R.id.button_retrieve_booking) as TextView).isEnabled) {
                       retrieveBooking()
                   }
               }
               // Send counts as handled even when the button is disabled, so default handling is
               // skipped. Other actions return false.
               true
            }
            else -> false
        }
    }
}
