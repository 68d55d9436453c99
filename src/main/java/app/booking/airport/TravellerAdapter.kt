/*
 * Shows the available traveller profiles as rows in a RecyclerView and marks the ones found in the
 * selected list. Each bound row gets a TravellerClickListener that holds the same selected list,
 * so taps edit that list in place and report through the listener lambda. setSelectedTravellers
 * swaps in a new list, stores it on the view model's booking repository, and rebinds every row.
 */
package app.booking.airport

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.drarelio.android.ui.booking.searchflight.SearchFlightViewModel
import com.pritarel.tma.base.models.user.Profile

class TravellerAdapter @JvmOverloads constructor(
    private val viewModel: SearchFlightViewModel?,
    private val availableTravellers: List<Profile>,
    private var selectedTravellers: ArrayList<Profile>,
    private val clearOnSelect: Boolean = false,
    private val listener: (Profile, Boolean) -> Unit
) :
    RecyclerView.Adapter<TravellerAdapter.TravellerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TravellerViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.item_search_traveller, parent, false)
        return TravellerViewHolder(itemView)
    }

    /**
     * The row count follows availableTravellers; the selected list only changes how a row is
     * drawn.
     */
    override fun getItemCount(): Int = availableTravellers.size

    override fun onBindViewHolder(holder: TravellerViewHolder, position: Int) {
        val traveller = availableTravellers[position]
        // Index of the last row. With a single traveller it is 0, so the first-row branch wins and
        // that row gets 16 on the left and 4 on the right.
        val count = availableTravellers.size - 1
        holder.itemView.apply {
            visibility = View.VISIBLE
            // Outer rows get a 16-pixel margin on their outside edge, and inner edges use 4.
            // setMargins takes pixel values.
            if (position == 0) {
                val layoutParams =
                    findViewById<ConstraintLayout>(R.id.box_name).layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.setMargins(16, 0, 4, 0)
                findViewById<ConstraintLayout>(R.id.box_name)?.layoutParams = layoutParams
            } else if (position == count) {
                val layoutParams =
                    findViewById<ConstraintLayout>(R.id.box_name).layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.setMargins(4, 0, 16, 0)
                findViewById<ConstraintLayout>(R.id.box_name)?.layoutParams = layoutParams
            } else {
                val layoutParams =
                    findViewById<ConstraintLayout>(R.id.box_name).layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.setMargins(4, 0, 4, 0)
                findViewById<ConstraintLayout>(R.id.box_name)?.layoutParams = layoutParams
            }
            findViewById<TextView>(R.id.text_name).text =
                "${traveller.name.last} ${traveller.name.first}"
            // Selection is matched by first and last name, not by object identity, so a different
            // Profile instance with the same name still shows as selected.
            if (selectedTravellers.firstOrNull {
                    traveller.name.first == it.name.first && traveller.name.last == it.name.last
                } != null) {
                // Both branches set every selected flag and the close icon, so a recycled view
                // never keeps the look of a previous row.
                findViewById<TextView>(R.id.text_name).isSelected = true
                findViewById<ConstraintLayout>(R.id.box_name).isSelected = true
                findViewById<ImageView>(R.id.button_close).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.text_name).isSelected = false
                findViewById<ConstraintLayout>(R.id.box_name).isSelected = false
                findViewById<ImageView>(R.id.button_close).visibility = View.GONE
            }
            // A new listener is attached on each bind and captures the list current at that
            // moment. The rebind after setSelectedTravellers points the new listeners at the
            // replaced list.
            setOnClickListener(
                TravellerClickListener(
                    this,
                    selectedTravellers,
                    clearOnSelect,
                    traveller,
                    listener
                )
            )
        }
    }

    /**
     * Stores the reference without copying, so the adapter, the repository and later click
     * listeners all share the caller's list.
     */
    fun setSelectedTravellers(selected: ArrayList<Profile>) {
        selectedTravellers = selected
        viewModel?.bookingRepository?.travellersSelected = selected
        notifyDataSetChanged()
    }

    class TravellerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
