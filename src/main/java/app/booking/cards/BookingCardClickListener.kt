/*
 * Reports a click to the holder's listener as selection of the bound booking card, doing nothing
 * when no listener is set.
 */
package app.booking.cards

import android.view.View
import com.pritarel.tma.base.models.booking.BookingCard

class BookingCardClickListener(val owner: BookingCardHolder, val bookingCard: BookingCard) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.listener?.onBookingCardSelected(bookingCard)
    }
}
