/*
 * Reports a click to the adapter's listener as selection of the stored position.
 */
package app.booking.cards

import android.view.View

class RemoveItemClickListener(val host: BookingCardPagerAdapter, val position: Int): View.OnClickListener {
    override fun onClick(view: View) {
        host.onMyBookingCardListener.onPositionSelected(position)
    }

}
