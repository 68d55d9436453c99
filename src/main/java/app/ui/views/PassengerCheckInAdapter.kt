/*
 * Binds check-in rows for a fixed passenger list, each showing the name, a bold travel document
 * number and, when it parses, a bold expiry date. PassengerViewHolder keeps no view references, so
 * each bind looks views up by id. With a click callback, rows show their icon and get a
 * CheckInPassengerClickListener holding the adapter and bound position; without one the icon is
 * hidden and no listener is set.
 */
package app.ui.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.firstName
import app.extensions.lastName
import com.drarelio.android.R
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.utils.TMADateUtils
import java.text.SimpleDateFormat
import java.util.Locale

class PassengerCheckInAdapter(
    val context: Context?,
    val passengers: List<Passenger>,
    val onPassengerClick: ((Int) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class PassengerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = passengers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val passenger = passengers[position]

        with(holder.itemView) {
            if (onPassengerClick == null) {
                findViewById<AppCompatImageView>(com.belnevio.R.id.icon).visibility = View.GONE
            } else {
                findViewById<AppCompatImageView>(com.belnevio.R.id.icon).visibility = View.VISIBLE

                // The listener keeps the position captured at bind time, so rows must be rebound
                // if the list order changes.
                setOnClickListener(CheckInPassengerClickListener(this@PassengerCheckInAdapter, position))
            }

            findViewById<TextView>(R.id.checkin_pax_list_name).apply {
                text =
                    "${passenger.firstName()} ${passenger.lastName()}"
            }

            // Prefer the passport; fall back to the first travel document only when there is none
            var travelDoc = passenger.travelDocs.firstOrNull { it.isPassport() }
            // travelDoc is reassigned to the fallback so the expiry below belongs to the document
            // whose number is shown; with no documents the number is empty and no expiry appears.
            val passportNumber = if (travelDoc == null) {
                travelDoc = passenger.travelDocs.firstOrNull()
                travelDoc?.documentNumber ?: ""
            } else {
                travelDoc?.documentNumber ?: ""
            }
            // The bold span starts at the first match of the number, e.g. label "Number" plus
            // "AB12" gives "Number AB12", bolding indices 7 to 11; an empty number matches at 0,
            // bolding the whole text.
            val passportNumberText = SpannableStringBuilder("${this@PassengerCheckInAdapter.context?.getString(R.string.profile_add_passport_number)} $passportNumber")
            passportNumberText.setSpan(
                StyleSpan(Typeface.BOLD),
                passportNumberText.indexOf(passportNumber), passportNumberText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.checkin_pax_list_type).apply {
                text = passportNumberText
            }

            // The expiry text is replaced only when there is a document with an expiry that
            // parses. Otherwise the view's text is cleared.
            findViewById<TextView>(R.id.checkin_pax_list_exp).apply {
                // Visibility and text are reset on every bind because rows are recycled, so a row
                // never keeps a previous passenger's expiry.
                visibility = View.VISIBLE
                text = ""

                travelDoc?.let {
                    it.expiryDate?.let { expiryDate ->
                        val client = TMADateUtils.formatServerBirthday()
                        val date = client.parse(expiryDate)

                        date?.let {
                            // The parsed date is re-rendered as dd/MM/yyyy in the device locale,
                            // then bolded from its first match to the end.
                            val expDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date) ?: ""
                            val expDateText = SpannableStringBuilder("${this@PassengerCheckInAdapter.context?.getString(R.string.general_expiry_date)} $expDate")
                            expDateText.setSpan(
                                StyleSpan(Typeface.BOLD),
                                expDateText.indexOf(expDate), expDateText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            text = expDateText
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false so RecyclerView adds the row itself while the parent still
        // supplies layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.confirm_checkin_pax_list_item, parent, false) as View
        return PassengerViewHolder(view)
    }
}
