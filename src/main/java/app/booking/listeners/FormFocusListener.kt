/*
 * Reacts to focus changes on form fields, with kind picking the type the watcher is cast to and
 * the action taken. Kind 0 shows the retrieve-booking dialog's searchInfo note and fills it with
 * the PNR note string. Kind 1 hides the keyboard when focus leaves, or scrolls the payment card
 * form's scroll view to y 15 when focus arrives. Any other kind hides the keyboard and calls
 * onFailure on focus loss, or calls onSuccess on gain.
 */
package app.booking.listeners

import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import app.login.PassengerDocForm
import app.payment2.PaymentCardForm
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.RetrieveBookingFragmentDialog
import com.pritarel.tma.base.utils.hideKeyboard

class FormFocusListener(val watcher: TextWatcher, val kind: Int) : View.OnFocusChangeListener {
  override fun onFocusChange(view: View?, hasFocus: Boolean) {
      when (kind) {
        // Kind 0 ignores hasFocus, so the note is set again on both gaining and losing focus.
        0 ->
            {
              // A watcher whose type doesn't match its kind throws ClassCastException here.
              val dialog = watcher as RetrieveBookingFragmentDialog
              if (!dialog.requireView().findViewById<TextView>(R.id.searchInfo).isVisible) {
                dialog.requireView().findViewById<TextView>(R.id.searchInfo).visibility = View.VISIBLE
              }
              dialog.requireView().findViewById<TextView>(R.id.searchInfo).text =
                  dialog.requireContext().getString(R.string.my_trips_find_booking_pnr_note)
            }
        1 ->
            {
              val form = watcher as PaymentCardForm
              if (!hasFocus) {
                view?.hideKeyboard()
              } else {
                (form.findCachedView(com.belnevio.R.id.scrollView) as NestedScrollView).smoothScrollTo(0, 15)
              }
            }
        else ->
            {
              val form = watcher as PassengerDocForm
              if (!hasFocus) {
                view?.hideKeyboard()
                // The callback is optional; when none is set, nothing is reported.
                form.callback?.onFailure()
              } else {
                form.callback?.onSuccess()
              }
            }
      }
  }
}
