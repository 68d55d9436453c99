package app.ui.views

import android.view.View

/** A tap on a passenger row of the check-in list hands the row's position to the adapter's callback. */
class CheckInPassengerClickListener(private val adapter: PassengerCheckInAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onPassengerClick?.invoke(position)
    }
}
