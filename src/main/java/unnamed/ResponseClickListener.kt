/*
 * Counterpart of ConfirmClickListener, dispatched by integer action code. 0 answers no to a
 * Boolean callback and dismisses the shared dialog, 1 reports a booking card click to the
 * adapter's listener, and any other code defers to the base dialog helper.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.booking.cards.BookingCardPagerAdapter
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.widgets.BaseAlertDialog
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class ResponseClickListener(private val action: Int, private val target: Any?, private val extra: Any?) : View.OnClickListener {
	override fun onClick(view: View) {
		when (action) {
			0 -> {
				val respond = target as Function1<Boolean, Unit>
				val alert = extra as Ref.ObjectRef<AlertDialog?>
				respond(false)
				alert.element?.dismiss()
			}
			1 -> {
				val adapter = target as BookingCardPagerAdapter
				val booking = extra as BookingCard
				// A null listener makes the click a no-op.
				adapter.bookingCardListener?.onBookingCardClick(booking)
			}
			else -> {
				BaseAlertDialog.Companion.onAlertButtonClick(target as AlertDialog, extra as View.OnClickListener?, view)
			}
		}
	}
}
