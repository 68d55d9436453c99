/*
 * Builds a screen with one editable panel per booked passenger and links the booking view models
 * to the host activity's dialogs and confirmation. onCreateView inflates the layout and keeps the
 * inflater. onActivityCreated, which Android runs after onCreateView, uses it to register
 * observers and create one panel per passenger. A successful cartRequest calls commitBooking, and
 * a successful updateResult shows the confirmation. Any failure hides the progress and hands the
 * error to the host activity.
 */
package com.drarelio.android.ui.booking.mmb.changedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.booking.ui.ObserverDispatcher
import app.booking.cards.ResultObserver
import app.changedetails.ChangeDetailsPanel
import app.login.MemberCallback
import com.drarelio.android.R
import app.base.BaseHiltActivity as HkeBaseActivity
import com.drarelio.android.ui.booking.BaseFlowFragment
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
import com.drarelio.android.ui.main.SharedViewModel
import com.drarelio.android.ui.member.TravelDocViewModel
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.passengers.TmaPaxType
import kotlinx.android.synthetic.main.fragment_mmb_change_details.*
import kotlinx.android.synthetic.main.mmb_change_details_panel.*

class MMBChangeDetailsFragment : BaseFlowFragment(), MemberCallback {

    // Activity-scoped, so this fragment, its panels and the host activity share one instance.
    private val mmbViewModel: MMBViewModel by activityViewModels()
    private val sharedViewModel: SharedViewModel by activityViewModels()
    // Fragment-scoped, so a new instance goes with each new fragment.
    internal val travelDocViewModel: TravelDocViewModel by viewModels()
    private lateinit var root: View
    // Holds one panel per passenger, in the order the booking repository returns them.
    internal val passengerPanels = mutableListOf<ChangeDetailsPanel>()

    // Set in onCreateView and read in onActivityCreated, which Android calls later, so it is
    // initialised before use.
    private lateinit var inflater: LayoutInflater

    override fun getScreenName(): String {
        return ""
    }

    override fun analyticsViewName(): String {
        return "passengers_view"
    }

    override fun getCurrentState(): BookingState {
        return BookingState.PASSENGER
    }

    override fun getFlowType(): TMAFlowType {
        return TMAFlowType.ADD_EXTRAS
    }

    override fun onSuccess() {
        // Only makes sure the view model has been created
        mmbViewModel
    }

    override fun onFailure() {
        // Only makes sure the view model has been created
        mmbViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both observers use viewLifecycleOwner, so they stop once the view is destroyed and are
        // added again with the next view.
        sharedViewModel.sessionExpiredEvent.observe(viewLifecycleOwner, ObserverDispatcher(
                this, 1))
        sharedViewModel.navigationEvent.observe(viewLifecycleOwner, ResultObserver(this, 1))

        // On success the progress stays visible; only the failure branch here and the updateResult
        // observer below call hideProgress.
        travelDocViewModel.cartRequest.observe(viewLifecycleOwner) { result ->
            when {
                result.isSuccessful -> mmbViewModel.commitBooking()
                else -> {
                    // hide progress dialog
                    hideProgress()
                    // display an error
                    (requireActivity() as HkeBaseActivity).handleError(
                            result.error, -1, -1
                    )
                }
            }
        }

        mmbViewModel.updateResult.observe(viewLifecycleOwner) { result ->
            when {
                // Uses a plain cast, so the host must be an ExtrasActivity or this throws, unlike
                // the safe cast in onValidationFailed.
                result.isSuccessful -> {
                    (requireActivity() as ExtrasActivity).displayConfirmation(mmbViewModel.getCartReference(), mmbViewModel.getFirstPassengerLastName(), mmbViewModel.getFirstPassengerFirstName())
                    hideProgress()
                }
                else -> {
                    // hide progress dialog
                    hideProgress()
                    // display an error
                    (requireActivity() as HkeBaseActivity).handleError(
                            result.error, -1, -1
                    )
                }
            }
        }

        // loadProfileByPaxType runs once per passenger, so two adults cause two calls with ADT.
        mmbViewModel.bookingRepository.getPassengers().forEach { tmaPassenger ->
            val type = TmaPaxType.valueOf(tmaPassenger.paxType)

            mmbViewModel.run { loadProfileByPaxType(type) }
            val passengerPanelView = inflater.inflate(R.layout.mmb_change_details_panel, linear_layout_mmb_change_details_container, false)
            // Picks the profile source by type: ADT gives profilesResult, CHD gives
            // passengerProfiles, INF gives contactProfiles, and any other name falls back to
            // profilesResult.
            val profilesResult = when (tmaPassenger.paxType) {
                TmaPaxType.ADT.name -> mmbViewModel.profilesResult
                TmaPaxType.CHD.name -> mmbViewModel.passengerProfiles
                TmaPaxType.INF.name -> mmbViewModel.contactProfiles
                else -> mmbViewModel.profilesResult
            }

            val panel = ChangeDetailsPanel(passengerPanelView, this, sharedViewModel, mmbViewModel, travelDocViewModel, tmaPassenger, profilesResult, this)
            when (tmaPassenger.paxType) {
                TmaPaxType.ADT.name -> panel.passenger_type_icon.setImageResource(R.drawable.ic_adult)
                TmaPaxType.CHD.name -> panel.passenger_type_icon.setImageResource(R.drawable.ic_kid)
                TmaPaxType.INF.name -> panel.passenger_type_icon.setImageResource(R.drawable.ic_infant)
                else -> panel.passenger_type_icon.setImageResource(R.drawable.ic_adult)
            }
            // The header puts the last name first, so a passenger named John Smith shows as "Smith
            // John". A null name makes both parts render as the text "null".
            panel.header_view_change_details_panel.setHeader("${tmaPassenger.name?.last} ${tmaPassenger.name?.first}", null)

            // The panel view was inflated with attachToRoot false, so this addView is what puts it
            // on screen.
            linear_layout_mmb_change_details_container.addView(passengerPanelView)
            passengerPanels.add(panel)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_mmb_change_details, container, false)

        root.findViewById<LinearLayout>(R.id.linear_layout_mmb_change_details).setOnClickListener {
            sharedViewModel.existingFlowItemFragment()
        }

        this.inflater = inflater

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onActivityCreated runs again for each new view, so clearing here stops panels from
        // earlier views piling up next to the new ones.
        passengerPanels.clear()
    }

    /** Some panel holds an error: the progress shown for the save goes away, the panels show why. */
    fun onValidationFailed() {
        (requireActivity() as? app.base.BaseHiltActivity)?.showProgressDialog(false)
    }
}
