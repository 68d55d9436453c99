/*
 * Shows a selectable list of booking passengers. Each bound row gets the passenger's name, a
 * subtitle and icon for the passenger type, and a check box whose state is read back from
 * selectedNumbers. Infants get no row of their own: an adult's row names the first infant whose
 * travellingWith matches the adult's number. Rows for passengers with the EXST suffix are greyed
 * out and their box is disabled, while other rows have their colours restored from the holder and
 * get a check listener for their position. PassengerCheckedListener fills or clears
 * selectedNumbers and then calls notifyDataSetChanged, so every row rebinds and shows the new
 * state.
 */
package app.booking.listeners

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.booking.utils.buildClickableSpannable
import app.booking.utils.hasExstSuffix
import com.drarelio.android.R
import com.pritarel.tma.base.models.shared.Passenger
import app.extensions.firstName as formattedFirstName
import app.extensions.lastName as formattedLastName
import kotlinx.android.synthetic.main.mmb_select_passenger_item.view.*

class PassengerAdapter(
        val passengers: List<Passenger>,
        val infPassengers: List<Passenger>,
        val inSelection: Boolean,
        val onSelectionChanged: (numbers: ArrayList<Int>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Holds the passenger numbers that bind shows as checked. A duplicate does no harm, and a
    // number that matches no passenger affects no row.
    val selectedNumbers = arrayListOf<Int>()
    // Check box of each bound row, keyed by passenger number (-1 when the number is missing)
    val boxesByNumber = linkedMapOf<Int, CheckBox>()

    // There is one row per entry of passengers, including entries of other types that bind hides,
    // so hidden rows still take up positions.
    override fun getItemCount(): Int = passengers.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.mmb_select_passenger_item, parent, false)
        return PassengerViewHolder(vh)
    }

    // The when expression below fills the subtitle and also yields the icon resource, so each of
    // its branches ends with a drawable id.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PassengerViewHolder).itemView.apply {
            val pax = passengers[position]
            val name = pax.formattedFirstName() + " " + pax.formattedLastName()

            text_view_passenger_name_select_passenger_item.text = name
            // Visibility is set again on every bind because a recycled row may have been hidden by
            // the last branch of the type check.
            visibility = View.VISIBLE
            // Only the first infant whose travellingWith equals this adult's passengerNumber is
            // shown; with none, the subtitle is just the adult label.
            val infantField = if (pax.paxType == "ADT") {
                val inf = infPassengers.firstOrNull { it.travellingWith == pax.passengerNumber }
                if (inf != null) {
                    val infLabel = context.getString(R.string.ticket_selection_pax_adult_title)
                    val infName = inf.formattedFirstName() + " " + inf.formattedLastName()
                    // The formatted subtitle, with the label and the infant name filled in, goes
                    // through buildClickableSpannable before the bold span is added.
                    val passengerDetails = context.getString(R.string.check_in_subtitle_passenger_with_infant, infLabel, infName)
                            .buildClickableSpannable()

                    val ssb = SpannableStringBuilder(passengerDetails).apply {
                        // Bold covers the first occurrence of the infant name: if it starts at
                        // index 10 and the name has 8 characters, characters 10 to 17 are bold,
                        // since the end 18 is exclusive.
                        setSpan(StyleSpan(Typeface.BOLD), indexOf(infName), indexOf(infName) + infName.count(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    text_view_passenger_details_select_passenger_item.text = ssb
                } else {
                    text_view_passenger_details_select_passenger_item.text = context?.getString(R.string.ticket_selection_pax_adult_title) ?: ""
                }
                R.drawable.ic_adult
            }
            else if(pax.paxType == "CHD") {
                text_view_passenger_details_select_passenger_item.text = context?.getString(R.string.ticket_selection_pax_child_title) ?: ""
                R.drawable.ic_kid
            }
            else{
                // Any type other than ADT or CHD hides the whole row, yet its icon is still set to
                // the infant drawable.
                visibility = View.GONE
                R.drawable.ic_infant
            }

            image_view_select_passenger_item.setImageResource(infantField)
            // EXST rows are shown but can't be selected: the box is disabled, the name gets an
            // (EXST) tag, and the text and icon are tinted grey.
            if (pax.hasExstSuffix()){
                check_box_select_passenger_item.isEnabled = false
                check_box_select_passenger_item.isClickable = false
                text_view_passenger_name_select_passenger_item.apply {
                    text = "$text (EXST)"
                    setTextColor(ContextCompat.getColor(context, R.color.gray_inactive))
                }
                text_view_passenger_details_select_passenger_item.apply {
                    setTextColor(ContextCompat.getColor(context, R.color.gray_inactive))
                }
                image_view_select_passenger_item.apply {
                    setColorFilter(ContextCompat.getColor(context, R.color.gray_inactive))
                }
            }
            else{
                check_box_select_passenger_item.isEnabled = true
                check_box_select_passenger_item.isClickable = true
                // These colours were captured by the holder at inflation, so a recycled row that
                // an earlier EXST bind tinted grey gets its layout colours back.
                text_view_passenger_name_select_passenger_item.setTextColor(holder.nameColors)
                text_view_passenger_details_select_passenger_item.setTextColor(holder.detailsColors)
                image_view_select_passenger_item.clearColorFilter()
                // This row's listener, with the adapter and this row's position, is attached before
                // the check state is restored, so a restored change is reported for this position
                // and never for the one that the recycled row showed before.
                check_box_select_passenger_item.setOnCheckedChangeListener(PassengerCheckListener(this@PassengerAdapter, position))
                // The box is checked only if selectedNumbers holds this passenger's number; a
                // passenger without a number never matches.
                check_box_select_passenger_item.isChecked = selectedNumbers.any { it == pax.passengerNumber }
                setOnClickListener(PassengerCheckToggler())
            }
            // Every bound row is recorded, EXST and hidden rows too. Passengers that share a
            // number, or all passengers without one under -1, overwrite each other's entry, and
            // the entry keeps its first position in the linked map.
            boxesByNumber[pax.passengerNumber ?: -1] = check_box_select_passenger_item
        }
    }

    // Captures the text colours as inflated, before any bind changes them, so the selectable
    // branch can restore them.
    class PassengerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameColors = view.text_view_passenger_name_select_passenger_item.textColors
        val detailsColors = view.text_view_passenger_details_select_passenger_item.textColors
    }
}
