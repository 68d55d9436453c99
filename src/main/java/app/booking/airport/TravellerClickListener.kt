/*
 * Toggles one traveller row between selected and unselected when it is tapped. The selected flag
 * on the row's text view decides the direction. The shared selected list is edited to match, both
 * views flip their selected state, and the listener receives the profile with its new state.
 */
package app.booking.airport

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarelio.android.R
import com.pritarel.tma.base.models.user.Profile

class TravellerClickListener(
        val itemView: View,
        val selectedTravellers: ArrayList<Profile>,
        val clearOnSelect: Boolean,
        val profile: Profile,
        val listener: (Profile, Boolean) -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Here the view's flag, not the list, decides the direction, so the two must agree
            // when the row is bound.
            if (itemView.findViewById<TextView>(R.id.text_name).isSelected) {
                itemView.findViewById<ImageView>(R.id.button_close).visibility = View.GONE
                // Matches by name equality; if no entry matches, the list is left unchanged.
                selectedTravellers.remove(selectedTravellers.firstOrNull { it.name == profile.name })
            } else {
                // With clearOnSelect the list ends up holding only the tapped profile. Other rows'
                // views are refreshed only on their next bind.
                if (clearOnSelect) {
                    selectedTravellers.clear()
                }
                itemView.findViewById<ImageView>(R.id.button_close).visibility = View.VISIBLE
                selectedTravellers.add(profile)
            }
            itemView.findViewById<TextView>(R.id.text_name).isSelected =
                !itemView.findViewById<TextView>(R.id.text_name).isSelected
            itemView.findViewById<ConstraintLayout>(R.id.box_name).isSelected =
                !itemView.findViewById<ConstraintLayout>(R.id.box_name).isSelected
            // The flag is read after the flip, so true means the row was just selected.
            listener.invoke(profile, itemView.findViewById<TextView>(R.id.text_name).isSelected)
        }
    }
