/*
 * Passes the adapter's booking and stored position to its listener's booking-action callback on
 * click.
 */
package app.booking.cards

import android.view.View

class EditItemClickListener(val host: BookingCardPagerAdapter, val position: Int): View.OnClickListener {
    override fun onClick(view: View) {
        host.onMyBookingCardListener.onBookingAction(host.booking, position)
    }

}
