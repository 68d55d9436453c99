/*
 * Lets the traveller pick how many adults, children and infants fly and, when profiles are
 * supplied, which saved travellers come along. Fragment arguments carry the ticket, the profile
 * list and the current selection; onViewCreated reads them into an ObservableTicket bound to the
 * layout, and onSaveInstanceState writes them back into the same bundle so a recreated dialog
 * restores them. Each counter button changes the ticket and then calls updateButtons, which
 * recomputes which controls are enabled. Results reach the host through TicketSelectionListener.
 * Views are looked up through an id-keyed cache that is emptied when the view is destroyed.
 */
package com.drarelio.android.ui.booking.searchflight

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.booking.airport.TravellerAdapter
import app.databinding.TicketBaseBinding
import com.drarelio.android.R
import com.drarelio.android.model.ObservableTicket
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.flight.Ticket
import com.pritarel.tma.base.models.user.Profile
import net.cachapa.expandablelayout.ExpandableLayout

class TicketTypeFragmentDialog : BaseDialogFragmentHilt() {
  /**
   * Replaced by a ticket built from the "TICKET" argument whenever the arguments are non-empty, so
   * the default instance only survives when no arguments were given.
   */
  internal var observableTicket = ObservableTicket()
  private var profileList = ArrayList<Profile>()
  /**
   * Becomes the very list read from the arguments, and the adapter and both listener callbacks
   * receive this same instance rather than a copy.
   */
  var selectedProfiles = ArrayList<Profile>()
  /**
   * These three lists feed updateSelectedProfiles, which joins them in declaration order; in this
   * class only newlySelectedProfiles gains entries, through onTravellerSelected.
   */
  private val baseProfiles = arrayListOf<Profile>()
  private val addedProfiles = arrayListOf<Profile>()
  private val newlySelectedProfiles = arrayListOf<Profile>()
  // Set by the host before the dialog is shown
  lateinit var onSelectedTicketListener: TicketSelectionListener
  private lateinit var binding: TicketBaseBinding
  private lateinit var travellerAdapter: TravellerAdapter

  override fun size() = DIALOG_SIZE.FIXED

  /**
   * Both callbacks get a fresh Ticket snapshot from toTicket plus the live selectedProfiles list.
   */
  interface TicketSelectionListener {
    fun onTicketDismissed(
      ticket: Ticket,
      travellers: ArrayList<Profile>
    )

    fun onTicketSelected(
      ticket: Ticket,
      travellers: ArrayList<Profile>
    )
  }

  override fun onCreate(state: Bundle?) {
    super.onCreate(state)
    setStyle(
      STYLE_NORMAL,
      R.style.DialogFragment
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflated without a parent and not attached, because the dialog installs the returned root as
    // its content.
    binding = DataBindingUtil.inflate(inflater, R.layout.dialog_ticket_type, null, false)
    return binding.root
  }

  override fun onDestroyView() {
    val dialog = dialog
    if (dialog != null && retainInstance) {
      dialog.setDismissMessage(null)
    }

    super.onDestroyView()
    // Emptied after the view is torn down so later lookups cannot hand back views from the
    // destroyed hierarchy.
    viewCache.clear()
  }

  /**
   * Runs for every way the dialog closes, including the select button, which also just calls
   * dismiss, so the host gets the final counts here.
   */
  override fun onDismiss(dialog: DialogInterface) {
    onSelectedTicketListener.onTicketDismissed(
      observableTicket.toTicket(),
      selectedProfiles
    )
    super.onDismiss(dialog)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Stored in the arguments rather than outState, because onViewCreated restores from the
    // arguments; when arguments are null nothing is kept.
    arguments?.putParcelable("TICKET", observableTicket.toTicket())
    arguments?.putParcelableArrayList("PROFILE_LIST", profileList)
    arguments?.putParcelableArrayList("SELECTED_LIST", selectedProfiles)
    super.onSaveInstanceState(outState)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    arguments?.apply {
      // A non-empty bundle must hold all three keys, since the casts below fail on a missing
      // entry; an empty bundle leaves the defaults and no traveller adapter is created.
      if (!isEmpty) {
        observableTicket = ObservableTicket(this["TICKET"] as Ticket)

        profileList = getParcelableArrayList<Profile>("PROFILE_LIST") as ArrayList<Profile>
        selectedProfiles = getParcelableArrayList<Profile>("SELECTED_LIST") as ArrayList<Profile>
        if (selectedProfiles.size == 0) {
          baseProfiles.clear()
          addedProfiles.clear()
          newlySelectedProfiles.clear()
        }
        // With profiles, the arrow starts selected and the list starts expanded, matching the
        // state toggleTravellerList flips; without them the whole right control is hidden.
        if (profileList.isNotEmpty()) {
          findCachedView<ConstraintLayout>(R.id.dialog_right_control)!!.visibility = View.VISIBLE
          findCachedView<ImageView>(R.id.dialog_imgbtn_right)!!.visibility = View.VISIBLE
          findCachedView<ImageView>(R.id.dialog_imgbtn_right)!!.isSelected = true
          findCachedView<ExpandableLayout>(R.id.traveller_list_container)!!.setExpanded(true, true)
          travellerAdapter = TravellerAdapter(null, profileList, selectedProfiles) { profile, _ ->
            onTravellerSelected(profile)
          }

          findCachedView<RecyclerView>(R.id.travellerList)!!
            .adapter = travellerAdapter
        } else {
          findCachedView<ConstraintLayout>(R.id.dialog_right_control)!!.visibility = View.GONE
        }
      }
    }

    findCachedView<TextView>(R.id.dialog_title)!!.text =
      getString(R.string.passenger_selection_title)
    findCachedView<TextView>(R.id.dialog_textbtn_right)!!.text =
      getString(R.string.passenger_selection_profiles)
    findCachedView<TextView>(R.id.dialog_textbtn_right)!!.visibility = View.VISIBLE
    findCachedView<AppCompatImageView>(R.id.dialog_imgbtn_right)!!.setImageResource(R.drawable.button_arrow_up_down_primary)
    findCachedView<AppCompatImageView>(R.id.dialog_imgbtn_right)!!.setColorFilter(
      resources.getColor(R.color.white)
    )

    // The label and the arrow both toggle the list, so either can be tapped.
    findCachedView<TextView>(R.id.dialog_textbtn_right)!!.setOnClickListener {
      toggleTravellerList()
    }
    findCachedView<ImageView>(R.id.dialog_imgbtn_right)!!.setOnClickListener {
      toggleTravellerList()
    }
    findCachedView<ImageView>(R.id.dialog_imgbtn_left)!!.setOnClickListener {
      dismiss()
    }
    findCachedView<FrameLayout>(R.id.dismiss_layout)!!.setOnClickListener {
      dismiss()
    }
    binding.apply {
      // Binding the observable ticket lets the layout show the counts as they change.
      ticket = observableTicket
      findCachedView<AppCompatButton>(R.id.select_ticket_button)!!.setOnClickListener {
        dismiss()
      }
      findCachedView<ImageView>(R.id.button_child_plus)!!.setOnClickListener {
        // The early disable only lasts until updateButtons, which sets the final state from
        // enableChildrenPlus.
        it.isEnabled = false
        observableTicket.plusChild()
        updateButtons()
      }
      findCachedView<ImageView>(R.id.button_child_minus)!!.setOnClickListener {
        it.isEnabled = false
        observableTicket.minusChild()
        updateButtons()
      }
      findCachedView<AppCompatImageView>(R.id.button_adult_plus)!!.setOnClickListener {
        observableTicket.plusAdult()
        updateButtons()
      }
      findCachedView<AppCompatImageView>(R.id.button_adult_minus)!!.setOnClickListener {
        observableTicket.minusAdult()
        updateButtons()
      }
      findCachedView<ImageView>(R.id.button_infant_plus)!!.setOnClickListener {
        // Infants may never outnumber adults: with 2 adults and 2 infants the tap does nothing.
        if (observableTicket.nbInfants < observableTicket.nbAdults) {
          observableTicket.plusInfant()
          updateButtons()
        }
      }
      findCachedView<ImageView>(R.id.button_infant_minus)!!.setOnClickListener {
        observableTicket.minusInfant()
        updateButtons()
      }
      updateButtons()
    }
  }

  /**
   * The profile is recorded in newlySelectedProfiles, but the host is sent selectedProfiles as it
   * stands, which only gains that profile through updateSelectedProfiles.
   */
  private fun onTravellerSelected(profile: Profile) {
    newlySelectedProfiles.add(profile)

    onSelectedTicketListener.onTicketSelected(
      observableTicket.toTicket(),
      selectedProfiles
    )
  }

  /**
   * Lists are concatenated without removing duplicates: base [A], added [B], new [A] gives [A, B,
   * A]. Needs travellerAdapter to exist, so it only works after profiles were supplied.
   */
  private fun updateSelectedProfiles() {
    selectedProfiles.clear()
    selectedProfiles.addAll(baseProfiles)
    selectedProfiles.addAll(addedProfiles)
    selectedProfiles.addAll(newlySelectedProfiles)
    travellerAdapter.setSelectedTravellers(selectedProfiles)
  }

  /**
   * The arrow's selected state is the source of truth: selected means expanded.
   */
  private fun toggleTravellerList() {
    findCachedView<ImageView>(R.id.dialog_imgbtn_right)!!.isSelected =
      !findCachedView<ImageView>(R.id.dialog_imgbtn_right)!!.isSelected
    if (findCachedView<ImageView>(R.id.dialog_imgbtn_right)!!.isSelected) {
      findCachedView<ExpandableLayout>(R.id.traveller_list_container)!!.setExpanded(true, true)
    } else {
      findCachedView<ExpandableLayout>(R.id.traveller_list_container)!!.collapse()
    }
  }

  private val viewCache = mutableMapOf<Int, View>()

  private fun <T : View> findCachedView(resId: Int): T? {
    // On a cache miss the view is looked up; if there is no view or no match, the non-local return
    // gives null without caching. The cast is unchecked, and callers use !!, so call this only
    // while the view exists.
    return viewCache.getOrPut(resId) { this.view?.findViewById(resId) ?: return null } as T
  }

  /**
   * Adult plus stays enabled while the total is below 9 (8 enabled, 9 disabled), adult minus keeps
   * at least one adult, and select needs a total above zero.
   */
  internal fun updateButtons() {
    findCachedView<AppCompatImageView>(R.id.button_adult_plus)!!.isEnabled =
      observableTicket.total < 9
    findCachedView<AppCompatImageView>(R.id.button_adult_minus)!!.isEnabled =
      observableTicket.nbAdults > 1
    findCachedView<ImageView>(R.id.button_infant_plus)!!.isEnabled =
      observableTicket.enableInfantPlus()
    findCachedView<ImageView>(R.id.button_infant_minus)!!.isEnabled =
      observableTicket.nbInfants > DEFAULT_VALUE
    findCachedView<ImageView>(R.id.button_child_plus)!!.isEnabled =
      observableTicket.enableChildrenPlus()
    findCachedView<ImageView>(R.id.button_child_minus)!!.isEnabled =
      observableTicket.nbChildren > DEFAULT_VALUE
    findCachedView<AppCompatButton>(R.id.select_ticket_button)!!.isEnabled =
      observableTicket.total > DEFAULT_VALUE
  }

  companion object {
    /**
     * Zero floor for the infant and child counts and for the total that enables the select button.
     */
    const val DEFAULT_VALUE = 0
  }

  /** Shows the selected travellers again after the selection changed. */
  fun refreshProfiles() = travellerAdapter.setSelectedTravellers(selectedProfiles)

  /** Tells the traveller that no more passengers of that type fit in the booking. */
  fun showLimitReached() =
    android.widget.Toast.makeText(requireContext(), R.string.passenger_selection_limit_reached, android.widget.Toast.LENGTH_SHORT).show()
}
