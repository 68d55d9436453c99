/*
 * Casts target and argument to the types that the branch for kind expects, so a mismatched pair
 * throws ClassCastException only when the view is clicked. The bag-tag branch passes multi-bag
 * choices to DialogChoiceListener, which hands the tapped index back to the same dialog.
 */
package app.boardingpass

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassDialog
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.station.Station

import app.booking.cards.BookingCardHolder
import app.booking.utils.groupBagsByPassenger

// kind picks the action: 0 = choose a bag tag for a boarding pass, 1 = booking card click, else = station pick
class ActionClickListener(val kind: Int, val target: Any, val argument: Any) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val booking = target as Booking
                val dialog = argument as BoardingPassDialog

                // Flattens every passenger's bags into one list. Its order is the index space that
                // both the pick-list rows and setTagByIndex use.
                val passengerBags = booking.groupBagsByPassenger().values.flatten()
                // With exactly one bag, index 0 is applied without any prompt.
                if (passengerBags.size == 1) {
                    dialog.setTagByIndex(0)
                } else {
                    val alertDialog = AlertDialog.Builder(dialog.requireActivity())
                    val values = passengerBags.map { "${dialog.getString(R.string.claim_tag_short)} ${it.osTag ?: "---"}" }.toTypedArray()
                    val action = DialogChoiceListener(dialog, 0)
                    alertDialog.setItems(values, action)
                    alertDialog.setCancelable(true)
                    val ad = alertDialog.create()
                    ad.show()
                }
            }
            1 -> {
                val holder = target as BookingCardHolder
                val card = argument as BookingCard
                holder.listener?.onBookingCardClick(card)
            }
            else -> {
                // The cast checks only that target is a one-argument function, because the
                // parameter type is erased.
                val function = target as (Station) -> Unit
                val station = argument as Station
                function.invoke(station)
            }
        }
    }
}
