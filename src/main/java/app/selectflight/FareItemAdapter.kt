/*
 * Shows each fare of one booking class as a row in a nested list. The row text is the fare
 * description, with a leading icon picked from the fare id and tinted in the class colour from the
 * view model. The disclaimer button appears only when the fare has a non-empty disclaimer. Both
 * the disclaimer button and the whole row get click listeners built around this adapter, and the
 * row listener is given the fare-click action id.
 */
package app.selectflight

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eldeza.ActionClickListener
import app.booking.cards.DispatchClickListener as ModeClickListener
import com.drarelio.android.R
import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import com.pritarel.tma.base.models.content.BookingClass
import com.pritarel.tma.base.models.content.FareInfo
import kotlin.jvm.internal.Ref

/**
 * Holds one booking class whose fares are listed. onFareClick is supplied by the owner;
 * ProductAdapter sets it to select the product that encloses this list.
 */
class FareItemAdapter(
    private val bookingClass: BookingClass,
    private val inflater: LayoutInflater,
    internal val context: Context,
    private val flightViewModel: SelectFlightViewModel,
    internal val onFareClick: () -> Unit
) : RecyclerView.Adapter<FareItemAdapter.FareItemViewHolder>() {

    class FareItemViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val descriptionText: TextView = itemView.findViewById(R.id.tFareItamName)
        val disclaimerIcon: ImageButton = itemView.findViewById(R.id.disclaimer_icon)
    }

    override fun getItemCount(): Int = bookingClass.fares.size

    override fun onBindViewHolder(holder: FareItemViewHolder, position: Int) {
        val fareInfo = bookingClass.fares[position]
        // The disclaimer listener reads the fare through a shared reference
        val fareInfoRef = Ref.ObjectRef<FareInfo>()
        fareInfoRef.element = fareInfo
        holder.descriptionText.text = fareInfo.description
        // The colour is looked up on every bind from the class code alone, so every row of one
        // adapter gets the same tint.
        val fareColor = flightViewModel.getFareColor(context, bookingClass.code)
        // FARE_13 and FARE_14 share the baggage icon. Any other id, including unknown ones, falls
        // back to the generic bag icon.
        val drawable = when(fareInfo.id) {
            "FARE_12" -> R.drawable.ic_fare_carry_baggage
            "FARE_13", "FARE_14" -> R.drawable.ic_fare_baggage
            "FARE_15" -> R.drawable.ic_fare_seat
            else -> R.drawable.ic_fare_bag
        }
        holder.descriptionText.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
        holder.descriptionText.compoundDrawableTintList = android.content.res.ColorStateList.valueOf(fareColor)
        // A null or empty disclaimer removes the button from layout (GONE) rather than leaving a
        // gap.
        holder.disclaimerIcon.visibility = if (!fareInfo.disclaimer.isNullOrEmpty()) View.VISIBLE else View.GONE
        holder.disclaimerIcon.setOnClickListener(
            ModeClickListener(2, this, fareInfoRef)
        )
        // The whole row gets its own listener, separate from the disclaimer button's listener.
        holder.itemView.setOnClickListener(
            ActionClickListener(this, ActionClickListener.ACTION_FARE_CLICK)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FareItemViewHolder {
        val root = inflater.inflate(R.layout.list_item_fare_item, parent, false)
        return FareItemViewHolder(root)
    }
}
