/*
 * Shows a full-size dialog for picking passengers of a booking, either to check them in for one
 * journey or to change their details, depending on action. create() puts the booking, journey
 * index and action both into properties and into the arguments, and onCreate reads them back from
 * the arguments only when the dialog is recreated. onActivityCreated sets the texts, registers
 * observers and then asks bookingDetailViewModel to fetch the booking again; the passenger list,
 * select-all checkbox, adapters and boarding pass list are all built in the success branch of that
 * fetch. In check-in mode that branch first resets the shared CheckInGlobals state, which
 * shouldShowSelectAll then reads, so the reset must run before the checkbox and adapter are set
 * up.
 */
package com.drarelio.android.ui.booking.mmb

import dortelix.ActionClickListener
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.listeners.BoardingPassOpener
import app.booking.listeners.MmbCartOpener
import app.booking.listeners.PassengerAdapter
import app.booking.listeners.PassengerCheckedListener
import app.booking.listeners.PassengerSelectionCallback
import app.booking.utils.isRemoteConfigEnabled
import app.checkin.CheckInGlobals
import app.clicks.ViewClickListener
import app.extensions.firstName
import app.extensions.lastName
import androidx.lifecycle.viewModelScope
import app.ui.views.PassengerCheckInAdapter
import com.drarelio.android.R
import app.base.BaseHiltActivity as HkeBaseActivity
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity
import com.google.gson.Gson
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.mmb.TmaMMBFlow
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MMBSelectPassengerFragment : BaseDialogFragmentHilt() {

    /**
     * Lookups are cached per id; getOrPut treats a stored null as missing, so a view not found yet
     * is looked up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Set by create(), or read back from the arguments in onCreate when the dialog is recreated.
     */
    lateinit var booking: Booking
    /**
     * Index into booking.journeys, used for the check-in passenger lists and handed to
     * bookingRepository.specificJourney before each fetch.
     */
    var journeyIndex = 0
    /**
     * "open_checkin" selects check-in mode; any other value, null included, gives the
     * change-details mode.
     */
    var action: String? = null


    /**
     * Activity-scoped, so the cart state is shared with the host activity and its other fragments.
     */
    internal val cartViewModel: CartViewModel by activityViewModels()
    val mmbViewModel: MMBViewModel by activityViewModels()
    /**
     * Called with true each time the dialog is dismissed.
     */
    var dismissListener: ((Boolean) -> Unit)? = null
    /**
     * Scoped to this fragment, so each dialog fetches its own booking.
     */
    private val bookingDetailViewModel: BookingDetailViewModel by viewModels(ownerProducer = { this })

    /**
     * Reads from the current view, so it returns null before onCreateView; the cache is emptied in
     * onDestroyView.
     */
    fun getViewById(id: Int): View? {
        return viewCache.getOrPut(id) { view?.findViewById(id) }
    }

    override fun analyticsViewName() = "passenger_selection_view"

    /**
     * requireArguments throws when there are no arguments, so an instance needs create() or
     * arguments with the same keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the fragment manager (a rotation, a restored process), the dialog reads its
        // booking, journey and action back from its arguments.
        if (!::booking.isInitialized) requireArguments().let {
            booking = Gson().fromJson(it.getString("key_booking"), Booking::class.java)
            journeyIndex = it.getInt("key_journey_index")
            action = it.getString("key_action")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_mmb_select_passenger, container, false)
    }


    /**
     * Observers are registered before retrieveBooking at the end, so the fetched booking is
     * delivered to the bookingResult observer below.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup back button
        (getViewById(R.id.dialog_imgbtn_left) as AppCompatImageView).setImageResource(R.drawable.ic_back)
        (getViewById(R.id.dialog_imgbtn_left) as ImageView).setOnClickListener(
            ActionClickListener(
                this,
                1
            )
        )
        (getViewById(R.id.dialog_imgbtn_right) as ImageView).visibility = View.GONE

        // Only the title, prompt and button texts differ here; the passenger lists differ later,
        // in the success branch.
        if (action == "open_checkin") {
            (getViewById(R.id.dialog_title) as TextView).text = getString(R.string.booking_card_check_in)

            (getViewById(R.id.text_view_select_passenger_to_change_details_select_passenger) as TextView).text =
                context?.getString(R.string.check_in_select_passengers_to_check_in)
            (getViewById(R.id.app_compat_button_change_details_select_passenger) as AppCompatButton).text =
                context?.getString(R.string.booking_card_check_in)
        } else {
            (getViewById(R.id.dialog_title) as TextView).text =
                getString(R.string.my_booking_change_passenger_details)

            (getViewById(R.id.text_view_select_passenger_to_change_details_select_passenger) as TextView).text =
                context?.getString(R.string.change_passenger_details_select_passenger)
            (getViewById(R.id.app_compat_button_change_details_select_passenger) as AppCompatButton).text =
                context?.getString(R.string.change_passenger_details_button_title)
        }


        // The emitted value is not read; every emission opens CheckInActivity for a result.
        mmbViewModel.seatsResult.observe(viewLifecycleOwner) {
            startActivityForResult(
                Intent(
                    requireActivity(),
                    CheckInActivity::class.java
                ), 1337
            )
        }

        // Retrieve booking object

        bookingDetailViewModel.bookingResult.observe(viewLifecycleOwner) { result ->
                result?.let {
                    // Any status other than ERROR or SUCCESS leaves the dialog unchanged.
                    when (result.status) {
                        // The cast to the base activity throws if the dialog is hosted by another
                        // activity type.
                        Resource.Status.ERROR -> {
                            (activity as HkeBaseActivity).handleError(result.error, -1, -1)
                        }
                        Resource.Status.SUCCESS -> {
                            // A success with null data configures nothing.
                            result.data?.let { booking ->
                                this.booking = booking
                                // When the current cart request has no id, a cart is opened in the
                                // background; otherwise the existing cart is kept and the
                                // passenger selection starts empty.
                                if (cartViewModel.cartRequest().id == "") {
                                    passengers = booking.passengers
                                    // Success passenger list retrieved
                                    // retrieve a cart for further pax selection if no cart is found
                                    val viewModel = mmbViewModel
                                    val recordLocator = booking.reference
                                    // Indexing [0] needs at least one passenger; a null last name
                                    // is sent as an empty string.
                                    val lastName = booking.passengers[0].lastName() ?: ""
                                    // The launch runs on the activity view model's scope with the
                                    // IO dispatcher, so it keeps running after the dialog closes
                                    // and does not block the main thread.
                                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                                        MmbCartOpener(viewModel, recordLocator, lastName, TmaMMBFlow.MMB, null).create()
                                    }
                                } else {
                                    // Use existing cart
                                    passengers = booking.passengers
                                    // An empty selection leaves the action button disabled until
                                    // passengers are picked.
                                    mmbViewModel.setPaxSelection(arrayListOf())
                                }

                                ((getViewById(R.id.app_compat_button_change_details_select_passenger)) as AppCompatButton).isEnabled =
                                    mmbViewModel.getPaxSelection().size > 0


                                // In check-in mode the list holds only passengers still to check
                                // in on this journey; otherwise it holds every passenger of the
                                // booking.
                                var passengersSelection = if (action == "open_checkin") {
                                    // Reset the check-in state for the selected journey
                                    val repo = bookingDetailViewModel.arbitraryValueRepository
                                    // These globals are shared with the check-in flow; they are
                                    // cleared here so no state from an earlier journey reaches
                                    // shouldShowSelectAll.
                                    CheckInGlobals.ready = false
                                    CheckInGlobals.pending = false
                                    CheckInGlobals.enabled = true
                                    CheckInGlobals.watchList.clear()
                                    CheckInGlobals.segments.clear()
                                    CheckInGlobals.resultCache.clear()
                                    // The flag comes from remote config through the repository;
                                    // when it is off, validated stays false and segments stays
                                    // empty.
                                    CheckInGlobals.bypassFlag = repo.isRemoteConfigEnabled("dsdb_enabled")
                                    if (!CheckInGlobals.bypassFlag) {
                                        CheckInGlobals.validated = false
                                    } else {
                                        // Only the route of the journey's first segment is
                                        // checked; a journey without segments is never validated.
                                        val journey = this.booking.journeys[this.journeyIndex]
                                        val segment = journey.segments.firstOrNull()
                                        CheckInGlobals.validated = if (segment != null) {
                                            CheckInGlobals.utils.isRouteAllowed(segment.origin, segment.destination, repo)
                                        } else {
                                            false
                                        }
                                        // Once validated, segments receives every segmentInfo
                                        // entry whose segmentRef is contained in the journey's
                                        // reference; shouldShowSelectAll reads the first of these.
                                        if (CheckInGlobals.validated) {
                                            CheckInGlobals.segments.addAll(
                                                this.booking.segmentInfo.filter { info ->
                                                    journey.reference.contains(info.segmentRef)
                                                }
                                            )
                                        }
                                    }
                                    // false selects passengers who are not checked in and have
                                    // check-in enabled.
                                    getPassengersForJourney(
                                        journeyIndex,
                                        false
                                    )
                                } else {
                                    // passengers was just set from the fetched booking.
                                    passengers
                                }

                                // Configure Select all checkbox
                                if (shouldShowSelectAll(passengersSelection)) {
                                    (getViewById(R.id.check_box_select_all_passengers_select_passenger) as CheckBox).visibility = View.VISIBLE
                                    (getViewById(R.id.check_box_select_all_passengers_select_passenger) as CheckBox).setOnCheckedChangeListener(PassengerCheckedListener(this, passengersSelection))
                                } else {
                                    (getViewById(R.id.check_box_select_all_passengers_select_passenger) as CheckBox).visibility = View.GONE
                                }


                                // Infants are matched by comparing paxType with the enum name and
                                // are passed to the adapter beside the selectable list.
                                val infantPassengers =
                                    this.booking.passengers.filter { pax ->
                                        pax.paxType == TmaPaxType.INF.name
                                    }

                                // The adapter is kept in a property and replaced on each
                                // successful fetch; the select-all flag given to it matches the
                                // checkbox visibility above.
                                passengerAdapter = PassengerAdapter(
                                    passengersSelection,
                                    infantPassengers,
                                    shouldShowSelectAll(passengersSelection),
                                    PassengerSelectionCallback(this)
                                )

                                // Passengers already checked in for this journey get a boarding
                                // pass list.
                                if(action == "open_checkin") {
                                    val completedPassengers = getPassengersForJourney(journeyIndex, true)

                                    // With no checked-in passengers the container keeps its
                                    // visibility from the layout.
                                    if (completedPassengers.isNotEmpty()) {
                                        // Setup boarding pass views
                                        (getViewById(R.id.boarding_pass_list) as RecyclerView).adapter = PassengerCheckInAdapter(context, completedPassengers, BoardingPassOpener(this))
                                        (getViewById(R.id.bp_container) as ConstraintLayout).visibility = View.VISIBLE
                                    }
                                }


                                // Setup recycler view
                                (getViewById(R.id.recycler_view_select_passenger) as RecyclerView).apply {
                                    adapter = passengerAdapter
                                    layoutManager = LinearLayoutManager(context)
                                    // Fixed size lets RecyclerView skip relayout of the list
                                    // itself when item content changes.
                                    setHasFixedSize(true)
                                }

                                (getViewById(R.id.app_compat_button_change_details_select_passenger) as AppCompatButton).setOnClickListener(
                                    ViewClickListener(this, 3)
                                )
                            }
                        }
                    }
                }
            }

        // Set before the fetch so the repository works on the chosen journey.
        mmbViewModel.bookingRepository.specificJourney = journeyIndex
        // Uses the first passenger's names, with null names sent as empty strings; the result
        // reaches the bookingResult observer.
        bookingDetailViewModel.retrieveBooking(null, booking.reference, booking.passengers[0].firstName() ?: "", booking.passengers[0].lastName() ?: "")
    }



    /**
     * Filled in the success branch; null until the first fetch succeeds.
     */
    var passengerAdapter: PassengerAdapter? = null
    /**
     * Replaced with the fetched booking's passengers on each success.
     */
    var passengers = arrayListOf<Passenger>()

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they must not be returned once a new
        // view is created.
        viewCache.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener gets true whatever caused the dismissal.
        dismissListener?.invoke(true)
    }

    override fun size(): BaseDialogFragmentHilt.DIALOG_SIZE {
        return BaseDialogFragmentHilt.DIALOG_SIZE.FULL
    }


    /**
     * Finds the segmentInfo of the journey's first segment, collects matching passenger numbers
     * and keeps the booking's passengers with those numbers, in booking order. Example: segment
     * passengers 1 (checked in), 2 (not checked in, enabled), 3 (not checked in, disabled) give
     * [1] for checkedIn true and [2] for false. No matching segmentInfo gives an empty list;
     * first() throws for a journey without segments.
     */
    fun getPassengersForJourney(journeyIdx: Int, checkedIn: Boolean): List<Passenger> {
        val stayingPax = mutableListOf<Int>()
        val segInfo = booking.segmentInfo.firstOrNull {
            it.segmentRef == booking.journeys[journeyIdx].segments.first().reference
        }

        segInfo?.passengers?.forEach { paxInfo ->
            if (checkedIn) {
                if (paxInfo.checkedIn) {
                    // A null passengerNumber is recorded as -1.
                    stayingPax.add(paxInfo.passengerNumber ?: -1)
                }
            } else {
                if (!paxInfo.checkedIn && paxInfo.checkInEnabled) {
                    stayingPax.add(paxInfo.passengerNumber ?: -1)
                }
            }
        }
        // Filtering booking.passengers keeps their order rather than the segment order.
        return booking.passengers.filter { pax ->
            stayingPax.contains(pax.passengerNumber)
        }.toMutableList()
    }

    companion object {
        /**
         * Zero or one item hides select-all. Unless bypassFlag and validated are both set, it is
         * shown. Otherwise it depends on the first stored segment: shown when its passengers are
         * all barcodeAllowed, none are, or the list is empty, e.g. [true, true] gives true and
         * [true, false] gives false; no segment or no passenger list gives false.
         */
        fun shouldShowSelectAll(items: List<Any?>): Boolean {
            if (items.size <= 1) {
                return false
            } else if (CheckInGlobals.bypassFlag && CheckInGlobals.validated) {
                // Split into two groups
                val eligibleItems = CheckInGlobals.segments.firstOrNull()?.passengers?.let {
                    it.isEmpty() || it.all { it.barcodeAllowed }
                } ?: false
                val nonEligibleItems = CheckInGlobals.segments.firstOrNull()?.passengers?.let {
                    it.isEmpty() || it.none { it.barcodeAllowed }
                } ?: false
                return eligibleItems || nonEligibleItems
            } else return true
        }

        /**
         * Properties are set directly so onCreate skips parsing; the bundle lets a recreated
         * dialog restore booking, journey and action.
         */
        fun create(booking: Booking, journeyIndex: Int, action: String, dismissListener: ((Boolean) -> Unit)? = null): MMBSelectPassengerFragment {
            return MMBSelectPassengerFragment().apply {
                arguments = Bundle().apply {
                    // The booking, journey and action also travel in the properties set below; the
                    // bundle keeps them for a recreated dialog.
                    putSerializable("key_last_name", "")
                    putSerializable("key_reference", "")
                    // Written as JSON so onCreate can rebuild the Booking with Gson under the same
                    // key.
                    putString("key_booking", Gson().toJson(booking))
                    putInt("key_journey_index", journeyIndex)
                    putString("key_action", action)
                }
                this.action = action
                this.journeyIndex = journeyIndex
                this.booking = booking
                // dismissListener lives only in this property, so a dialog recreated from its
                // arguments starts without one.
                this.dismissListener = dismissListener
            }
        }
    }
}
