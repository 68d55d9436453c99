/*
 * Header for a passenger panel that shows a title, an optional type icon and an expandable list of
 * saved profiles used for prefilling. The constructor inflates the layout and wires the prefill
 * button to open and close that list. showPrefillProfiles then fills the list, or hides both the
 * button and the list when there are no profiles. setSelected keeps a one-entry selection in
 * selectedProfile and pushes it to the adapter once one exists.
 */
package com.drarelio.android.ui.booking.payment.view

import app.booking.airport.TravellerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.pritarel.tma.base.models.user.Profile
import net.cachapa.expandablelayout.ExpandableLayout

class HeaderView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  companion object {
    const val DEFAULT_VALUE = 0
  }

  var adapter: TravellerAdapter? = null
  /**
   * Holds at most one profile after setSelected; this same list object is passed to the adapter
   * built in showPrefillProfiles.
   */
  var selectedProfile: ArrayList<Profile> = arrayListOf()

  init {
    LayoutInflater.from(context).inflate(R.layout.passenger_panel_header_view, this, true)
    findViewById<TextView>(R.id.panel_header_btn_prefill)
      .setOnClickListener {
        // The button's selected state flips on each tap, together with the expand toggle below.
        findViewById<TextView>(R.id.panel_header_btn_prefill).isSelected =
          !findViewById<TextView>(R.id.panel_header_btn_prefill).isSelected
        // Asks the parent to bring the prefill layout into view before it expands or collapses.
        findViewById<ExpandableLayout>(R.id.panel_header_prefill_layout)
          .parent
          .requestChildFocus(
            findViewById<ExpandableLayout>(R.id.panel_header_prefill_layout),
            findViewById<ExpandableLayout>(R.id.panel_header_prefill_layout)
          )
        findViewById<ExpandableLayout>(R.id.panel_header_prefill_layout).toggle()
      }
  }

  fun showPrefillProfiles(list: List<Profile>?, listener: (Profile, Boolean) -> Unit) {
    // Null and empty lists both take the hide branch, so the button never opens an empty list.
    if (!list.isNullOrEmpty()) {
      // The adapter is rebuilt on every call, replacing any earlier one along with its listener.
      adapter = TravellerAdapter(null, list, selectedProfile, true, listener)
      findViewById<RecyclerView>(R.id.panel_header_prefill_list).adapter = adapter
      findViewById<TextView>(R.id.panel_header_btn_prefill).visibility = View.VISIBLE
      findViewById<TextView>(R.id.panel_header_btn_prefill).isSelected = true
      findViewById<ExpandableLayout>(R.id.panel_header_prefill_layout).visibility = View.VISIBLE
    } else {
      findViewById<TextView>(R.id.panel_header_btn_prefill).visibility = View.GONE
      findViewById<ExpandableLayout>(R.id.panel_header_prefill_layout).visibility = View.GONE
    }
  }

  fun setHeader(title: String, @DrawableRes icon: Int?) {
    findViewById<TextView>(R.id.panel_header_title).text = title
    if (icon != null) {
      findViewById<ImageView>(R.id.passenger_type_icon).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.passenger_type_icon).setImageResource(icon)
    } else {
      findViewById<ImageView>(R.id.passenger_type_icon).visibility = View.GONE
      // Resource 0 clears any earlier icon, so a reused header shows none.
      findViewById<ImageView>(R.id.passenger_type_icon).setImageResource(0)
    }
  }

  fun setSelected(profile: Profile) {
    selectedProfile.clear()
    selectedProfile.add(profile)
    // With no adapter yet, only the list changes; a later showPrefillProfiles call passes it in.
    adapter?.setSelectedTravellers(selectedProfile)
  }
}
