/*
 * Handles clicks by integer action code and works with ResponseClickListener. Code 0 answers yes
 * to a Boolean callback and dismisses the dialog held in a shared Ref. Code 1 builds and shows a
 * yes/no fragile-items dialog for a boarding pass and wires its buttons to code 0 of both
 * listeners. Any other code selects a journey on the booking fragment.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassViewPagerAdapter
import com.drarelio.android.ui.booking.mmb.bookingdetails.MyBookingFragment
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.booking.BookingCard
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class ConfirmClickListener(private val action: Int, private val target: Any?, private val extra: Any?) : View.OnClickListener {
	override fun onClick(view: View) {
		when (action) {
			0 -> {
				val respond = target as Function1<Boolean, Unit>
				val alert = extra as Ref.ObjectRef<AlertDialog?>
				// The answer is delivered before dismissal; the dialog is null-checked because the
				// Ref stays empty until the dialog is created.
				respond(true)
				alert.element?.dismiss()
			}
			1 -> {
				val passItem = target as BoardingPassViewPagerAdapter.BoardingPassItem
				val boardingPass = extra as BoardingPass
				val context = passItem.requireContext()
				val positiveButton = passItem.getString(R.string.health_declaration_yes)
				val negativeButton = passItem.getString(R.string.health_declaration_no)
				val message = passItem.getString(R.string.fragile_items_question_1)
				val respondCallback = BoardingPassViewPagerAdapter.BoardingPassItem.FragileItemsCallback(passItem, boardingPass)
				val builder = AlertDialog.Builder(context)
				// Filled in once the dialog is created, so both buttons can dismiss it
				val alert = Ref.ObjectRef<AlertDialog?>()
				val container = LayoutInflater.from(context).inflate(R.layout.dialog_confirmation_small_alert, null)
				builder.setView(container)

				container.findViewById<TextView>(R.id.alertDescription).text = message
				container.findViewById<AppCompatButton>(R.id.buttonPositive).text = positiveButton
				container.findViewById<AppCompatButton>(R.id.buttonNegative).text = negativeButton
				// Both buttons share one callback and one Ref, so either button gives one answer
				// and closes the same dialog.
				container.findViewById<AppCompatButton>(R.id.buttonPositive).setOnClickListener(ConfirmClickListener(0, respondCallback, alert))
				container.findViewById<AppCompatButton>(R.id.buttonNegative).setOnClickListener(ResponseClickListener(0, respondCallback, alert))
				val dialog = builder.create()
				// Set before the dialog is shown, so a button tap finds a non-null dialog to
				// dismiss.
				alert.element = dialog
				dialog.show()
			}
			else -> {
				val fragment = target as MyBookingFragment
				val bookingCard = extra as BookingCard
				// Nothing happens while the fragment has no booking; otherwise the journey
				// matching the card's reference is selected.
				fragment.booking?.let { booking -> fragment.selectJourneyByReference(booking, bookingCard.journey.reference) }
			}
		}
	}
}
