/*
 * Handles focus changes on the last-name field, with kind picking the host. Kind 0 makes the
 * retrieve-booking dialog's searchInfo note visible and sets it to the last-name note on every
 * focus change. Any other kind treats the watcher as a payment card form. It hides the keyboard
 * when focus leaves and smoothly scrolls the form's scroll view to y 15 when focus arrives.
 */
package app.booking.listeners

import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import app.payment2.PaymentCardForm
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.RetrieveBookingFragmentDialog
import com.pritarel.tma.base.utils.hideKeyboard

class LastNameFocusListener(val watcher: TextWatcher, val kind: Int) : View.OnFocusChangeListener {
  override fun onFocusChange(view: View?, hasFocus: Boolean) {
      when (kind) {
        0 ->
            {
              // If kind and watcher type don't match, this cast throws ClassCastException.
              val dialog = watcher as RetrieveBookingFragmentDialog
              if (!dialog.requireView().findViewById<TextView>(R.id.searchInfo).isVisible) {
                dialog.requireView().findViewById<TextView>(R.id.searchInfo).visibility = View.VISIBLE
              }
              dialog.requireView().findViewById<TextView>(R.id.searchInfo).text =
                  dialog.requireContext().getString(R.string.my_trips_find_booking_last_name_note)
            }
        else ->
            {
              val form = watcher as PaymentCardForm
              if (!hasFocus) {
                view?.hideKeyboard()
              } else {
                (form.findCachedView(com.belnevio.R.id.scrollView) as NestedScrollView).smoothScrollTo(0, 15)
              }
            }
      }
  }
}
