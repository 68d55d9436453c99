/*
 * Handles a view click by integer action code. 0 dismisses a dialog and then runs an optional
 * callback, 1 passes a booking card to the holder's listener, and any other code defers to the
 * base dialog helper. A target or extra that doesn't match the code's cast throws at click time.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.booking.cards.BookingCardHolder
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.widgets.BaseAlertDialog

class ActionClickListener(private val action: Int, private val target: Any?, private val extra: Any?) : View.OnClickListener {
	override fun onClick(view: View) {
		when (action) {
			0 -> {
				val alert = target as AlertDialog
				val callback = extra as (() -> Unit)?
				alert.dismiss()
				callback?.invoke()
			}
			1 -> {
				val holder = target as BookingCardHolder
				val booking = extra as BookingCard
				holder.listener?.onBookingCardAction(booking)
			}
			else -> {
				BaseAlertDialog.Companion.onAlertButtonClick(target as AlertDialog, extra as View.OnClickListener?, view)
			}
		}
	}
}
