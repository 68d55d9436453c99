/*
 * Lets the user choose a seat for each passenger on each flight segment of the given journeys,
 * inside a full-screen dialog. `onViewCreated` builds the seat map and one tab per passenger, then
 * asks `AddonsViewModel` for seat availability. The availability arrives through a LiveData
 * observer that fills the seat view and the price summary. Seat picks reach this dialog through
 * the `SeatPickerView` callbacks (`shouldSelectSeat`, `onSeatChanged`) and are stored per segment
 * in `segmentRequests`, and `selectedSeats` mirrors the current segment. `journeys`, `flow`,
 * `passengers`, `infantPassengers` and `discount` must be set before the view is created, and
 * `changeSegment` is what moves `segmentIndex`, reloads availability and rebuilds the selection.
 */
package com.drarelio.android.ui.booking.addons.picker

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.drarelio.android.R
import com.drarelio.android.ui.base.seatpickerview.SeatPickerView
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.seats.Seat
import com.pritarel.tma.base.models.seats.SeatAvailability
import com.pritarel.tma.base.models.seats.SeatDetail
import com.pritarel.tma.base.models.seats.SellSeatRequest
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.PaxPrice
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.ssr.AdditionalDiscount
import com.pritarel.tma.base.models.utils.TMADateUtils
import eldeza.EmergencySeatInfoAction
import eldeza.SeatPickerClickListener
import eldeza.SeatViewUpdater
import android.widget.ImageView
import app.booking.utils.buildClickableSpannable
import app.booking.utils.formatPrice
import app.booking.utils.getSeatPrice
import app.booking.utils.getSegmentDuration
import app.booking.utils.isFerrySegment
import app.cart.getPaxName
import app.seatmap.SeatMapView
import app.seatmap.StyledSeatGroup
import com.drarelio.android.ui.base.seatpickerview.SeatPickerInnerHeader
import com.drarelio.android.ui.base.seatpickerview.SeatPickerPassengerTabLayout
import unnamed.AlertDialogHelper
import java.math.BigDecimal
import java.util.Currency

/**
 * Acts as its own seat-selection listener, so exit-row checks and selection changes arrive here
 * from the seat view. Acts as its own tab listener, so switching passenger tabs moves the active
 * passenger and reloads availability.
 */
class SeatPickerFragmentDialog : BaseDialogFragmentHilt(), SeatPickerView.SeatSelectionListener, TabLayout.OnTabSelectedListener {

    /**
     * Every segment lookup flattens these journeys and keeps only `isFlight` segments, so
     * `segmentIndex` counts flight segments only. It is lateinit and must be assigned before
     * `onViewCreated`.
     */
    lateinit var journeys: List<Journey>
    /**
     * Outside `BOOKING` the observer restricts seats against the original cart's seat and takes
     * the currency from the availability. In `BOOKING` the availability is used unchanged and the
     * search currency applies.
     */
    lateinit var flow : TMAFlowType
    /**
     * Position in the flight-only segment list, starting at 0. The same value is the key into
     * `segmentRequests`, so both must move together, and `changeSegment` keeps them in step.
     */
    var segmentIndex = 0
    /**
     * Holds the last availability, after any restriction rewrite. The price summary and
     * `onSeatChanged` use it for seat lookups by designator and as a fallback price source.
     */
    var seatAvailability : SeatAvailability? = null
    /**
     * Outside `BOOKING` this keeps its previous value when the new availability carries no
     * seat-group price currency. While it is null the total price text is not written.
     */
    var currency : String? = null
    var selectedPassenger: Passenger? = null

    val addonsViewModel: AddonsViewModel by viewModels()
    val pickerViewModel: PickerViewModel by viewModels()

    /**
     * Only these passengers get tabs. Infants are held apart and matched to an adult through
     * `travellingWith`.
     */
    var passengers: List<Passenger> = ArrayList()
    var infantPassengers: List<Passenger> = ArrayList()
    /**
     * Selections for the current segment only, keyed by passenger number. `refreshSeatSelections`
     * clears and refills it from `segmentRequests`, so edits made only here would be lost on a
     * segment change.
     */
    var selectedSeats: MutableMap<Int?, Seat> = LinkedHashMap()
    /**
     * One sell request per flight-segment index. Entries persist across segment changes, and every
     * entry's seat prices count toward the displayed total.
     */
    val segmentRequests = LinkedHashMap<Int, SellSeatRequest>()
    /**
     * Set by `showSegmentSeats` before availability loads, because the observer passes it to
     * `applySeatAvailability`.
     */
    var departureTime = ""
    var discount = AdditionalDiscount()
    /**
     * True only while the most recent seat check opened the exit-row confirmation. `onStop` uses
     * it to decide whether to dismiss the shared alert.
     */
    var exitRowConfirmShown = false
    /**
     * Maps a passenger number to its tab position, with a null number stored under 0. Every tab
     * lookup for a passenger goes through this map and falls back to tab 0.
     */
    val tabIndexByPassenger = LinkedHashMap<Int, Int>()

    private val viewCache = HashMap<Int, View>()

    /**
     * Returns the cached view, or else looks it up in the current view tree and caches it. A
     * failed lookup is not cached, so later calls try again. The getters below cast the result, so
     * an id missing from the layout throws when accessed.
     */
    fun findCachedView(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    private val tSeatPremium get() = findCachedView(R.id.tSeatPremium) as TextView
    private val tSeatStandard get() = findCachedView(R.id.tSeatStandard) as TextView
    private val tSeatUpfront get() = findCachedView(R.id.tSeatUpfront) as TextView
    private val tSeatPromo get() = findCachedView(R.id.tSeatPromo) as TextView
    private val tPromo get() = findCachedView(R.id.tPromo) as TextView
    private val promoPanel get() = findCachedView(R.id.promoPanel) as View
    private val layoutNoSeat get() = findCachedView(R.id.layoutNoSeat) as View
    private val seat_picker_view_seat_picker get() = findCachedView(R.id.seat_picker_view_seat_picker) as SeatPickerView
    private val seat_picker_inner_header_seat_picker get() = findCachedView(R.id.seat_picker_inner_header_seat_picker) as SeatPickerInnerHeader
    private val seat_picker_passenger_tab_layout_seat_picker get() = findCachedView(R.id.seat_picker_passenger_tab_layout_seat_picker) as SeatPickerPassengerTabLayout
    private val image_view_dismiss_dialog_seats get() = findCachedView(R.id.image_view_dismiss_dialog_seats) as View
    private val text_view_done_dialog_seats get() = findCachedView(R.id.text_view_done_dialog_seats) as View
    private val seat_bottom_confirm get() = findCachedView(R.id.seat_bottom_confirm) as TextView
    private val app_compat_image_view_next_dialog_seats get() = findCachedView(R.id.app_compat_image_view_next_dialog_seats) as View
    private val app_compat_image_view_previous_dialog_seats get() = findCachedView(R.id.app_compat_image_view_previous_dialog_seats) as View
    private val text_view_direction_dialog_seats get() = findCachedView(R.id.text_view_direction_dialog_seats) as TextView
    private val text_view_departure_station_dialog_seats get() = findCachedView(R.id.text_view_departure_station_dialog_seats) as TextView
    private val text_view_arrival_station_dialog_seats get() = findCachedView(R.id.text_view_arrival_station_dialog_seats) as TextView
    private val text_view_total_seat_picker get() = findCachedView(R.id.text_view_total_seat_picker) as TextView
    private val flight_icon get() = findCachedView(R.id.flight_icon) as ImageView

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // empty
    }

    /**
     * The style is set before the base class builds the dialog, because a style applied after the
     * dialog exists does not affect it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFragment)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_seat_picker,container,false)
    }

    override fun onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog from sending its
        // dismissal message while the view is being torn down.
        val dialog = dialog
        if (dialog != null && retainInstance) {
            dialog.setDismissMessage(null)
        }
        super.onDestroyView()
        // Cleared after the view is destroyed, so a recreated view never receives views from the
        // old hierarchy.
        viewCache.clear()
    }

    override fun onStop() {
        super.onStop()
        // `AlertDialogHelper.dialog` is a shared slot, so it is dismissed only when this dialog
        // opened the exit-row alert last.
        if(exitRowConfirmShown) AlertDialogHelper.dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each seat-type label uses the localized text when it is non-null and not blank, and
        // otherwise falls back to the bundled string resource.
        addonsViewModel.localizationRepository.getString("seat_name_premium").run {
            tSeatPremium.text = this?.takeIf { it.isNotBlank() } ?: getString(R.string.addons_seat_type_premium)
        }

        addonsViewModel.localizationRepository.getString("seat_name_standard").run {
            tSeatStandard.text = this?.takeIf { it.isNotBlank() } ?: getString(R.string.addons_seat_type_standard)
        }

        addonsViewModel.localizationRepository.getString("seat_name_upfront").run {
            tSeatUpfront.text = this?.takeIf { it.isNotBlank() } ?: getString(R.string.addons_seat_type_upfront)
        }

        // Runs for every availability emission of this view's lifecycle, including emissions after
        // a segment change or tab switch. Only `SUCCESS` updates the seat view, and the loading
        // flag is cleared for every status.
        addonsViewModel.seatAvailability.observe(viewLifecycleOwner) { resource: Resource<SeatAvailability>? ->
            if (resource != null) {
                when (resource.status) {
                    Resource.Status.SUCCESS -> {
                        val tempResult = resource.data

                        // Outside `BOOKING`, seats are limited relative to the seat this passenger
                        // already holds on this segment in the original cart. With no original
                        // seats, no selected passenger, or no matching seat, the availability is
                        // used unchanged.
                        val result = if(flow != TMAFlowType.BOOKING) {
                            val seats = addonsViewModel.bookingRepository.originalCart?.seats ?: arrayListOf()

                            if(seats.isNotEmpty() && selectedPassenger != null) {
                                val segments = journeys.flatMap { it.segments }.filter { it.isFlight }
                                val segment = segments[segmentIndex]

                                // First finds the cart seat entry whose reference matches the
                                // current segment, then the detail for the selected passenger's
                                // number. Either step may find nothing, which leaves `ssrSeat`
                                // null.
                                val ssrSeat = seats.find { seatSsr ->
                                    segment.reference == seatSsr.reference
                                }?.seatDetails?.find { seatDetails ->
                                    selectedPassenger?.let {
                                        seatDetails.passengerNumber == it.passengerNumber
                                    } ?: false
                                }

                                // With no existing seat, the lookup uses the placeholder
                                // designator. If no seat is found the group becomes 0, which skips
                                // the rewrite below.
                                val ssrSeatGroup = tempResult?.getSeatByDesignator(ssrSeat?.seatDesignator ?: "---")?.seatGroup ?: 0

                                if(ssrSeatGroup > 0) {
                                    // Only the last digit of the group is compared. For example, a
                                    // held group of 23 gives 3. Group 15 gives 5 and is kept,
                                    // group 12 gives 2 and group 20 gives 0, so both become
                                    // `RESTRICTED`.
                                    val ssrSeatTens = ssrSeatGroup % 10

                                    // seat groups that stay selectable; every other seat is restricted
                                    val disabledSeatGroups = arrayListOf<Int>()
                                    tempResult?.seatGroups!!.forEach {
                                        val seatTens = it.seatGroup % 10
                                        if(seatTens > 0 && seatTens >= ssrSeatTens) disabledSeatGroups.add(it.seatGroup)
                                    }
                                    // Only the first compartment's seats are rewritten. When there
                                    // are no compartments, the availability passes through
                                    // unchanged.
                                    tempResult!!.compartments.firstOrNull()?.seats?.let { seats ->
                                        val rebuiltSeats = arrayListOf<Seat>()
                                        seats.forEach {
                                            rebuiltSeats += if(disabledSeatGroups.contains(it.seatGroup)) it else it.copy(seatAvailability = "RESTRICTED")
                                        }
                                        val y = tempResult.compartments
                                        // Drops the first compartment. The rebuilt copy is
                                        // reinserted at index 0 so that compartment order is
                                        // preserved.
                                        val compartments = y.subList(1,y.size).toMutableList()
                                        val d = tempResult.compartments.firstOrNull()?.copy(seats = rebuiltSeats.toList())
                                        compartments.add(0, d!!)
                                        // Produces a new availability through `copy`. The emitted
                                        // `tempResult` object itself is not modified.
                                        tempResult.copy(compartments = compartments.toList())
                                    } ?: tempResult
                                } else tempResult
                            } else tempResult
                        }  else tempResult

                        seatAvailability = result
                        currency = when(flow) {
                            TMAFlowType.BOOKING -> addonsViewModel.searchCurrency
                            else -> tempResult?.seatGroups?.firstOrNull()?.seatGroupDetails?.firstOrNull()?.seatPrice?.currency ?: currency
                        }
                        // The currency goes in before the availability, and the availability
                        // before the selection, so the seat view can price and mark seats while it
                        // draws them.
                        seat_picker_view_seat_picker.setSeatCurrency(currency)
                        seat_picker_view_seat_picker.applySeatAvailability(result, departureTime)
                        seat_picker_view_seat_picker.setSeatSelection(selectedSeats)

                        // Runs after `seatAvailability` is assigned, because the summary resolves
                        // seats and fallback prices from it.
                        updatePriceSummary()

                    }
                    Resource.Status.ERROR -> {
                    }
                    else -> {}
                }

                // Pairs with the `postValue(true)` in `showSegmentSeats`. Clearing it on every
                // non-null result, including `ERROR`, keeps the loader from sticking.
                addonsViewModel.isLoading.postValue(false)
            }
        }

        val segments = journeys.flatMap { it.segments }.filter { it.isFlight }

        image_view_dismiss_dialog_seats.setOnClickListener {
            dismiss()
        }

        // Done, and the last Confirm, put the chosen seats into the cart (SeatPickerClickListener 0)
        val commit = SeatPickerClickListener(0, segments, this)
        text_view_done_dialog_seats.setOnClickListener(commit)

        // With a single segment, the bottom button keeps the text from the layout. `changeSegment`
        // rewrites it later.
        if(segments.size > 1)
            seat_bottom_confirm.text =  getString(R.string.addons_addon_seat_popup_next)
        seat_bottom_confirm.setOnClickListener {
            // Moves on only when the last passenger is active and another segment remains, and
            // otherwise commits. For example, with two passengers and two segments, passenger 2
            // active on segment 0 moves to segment 1, and the same press on segment 1 commits.
            if(selectedPassenger == passengers.last() && segments.size > segmentIndex + 1 )
                changeSegment(true)
            else {
                commit.onClick(it)
            }
        }

        app_compat_image_view_next_dialog_seats.setOnClickListener {
            changeSegment(true)
        }

        app_compat_image_view_previous_dialog_seats.setOnClickListener {
            changeSegment(false)
        }

        // The header is filled for the first flight segment. `changeSegment` refreshes it on every
        // move.
        val segment = segments.firstOrNull()
        text_view_direction_dialog_seats.text = getString(
            R.string.seat_picker_summary,
            TMADateUtils.formatTime(segment?.departure,
                getString(
                    R.string.date_format_hours_minutes
                )),
            segment?.getSegmentDuration(pickerViewModel.stationRepository)
        )

        if(segments.size>1){
            app_compat_image_view_next_dialog_seats.visibility = View.VISIBLE
        }

        // With no flight segment there is nothing to pick, so the dialog closes before the seat
        // map, tabs or loading are set up.
        if(segment != null) {
            text_view_departure_station_dialog_seats.text = segment.origin
            text_view_arrival_station_dialog_seats.text = segment.destination

            if(addonsViewModel.stationRepository.isFerrySegment(segment)) flight_icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_ferry))

        } else {
            dismiss()
            return
        }

        // Seeds segment 0 from the cart request, so seats already in the cart appear selected.
        refreshSeatSelections()

        // An adult travelling with an infant gets a non-null `travellingWith` of 0. The tab label
        // below tests for non-null to append the infant title. This changes the shared `Passenger`
        // objects.
        infantPassengers.forEach{ inf ->
            passengers.forEach{ adult ->
                if(inf.travellingWith == adult.passengerNumber) adult.travellingWith = 0
            }
        }

        selectedPassenger = passengers.firstOrNull()

        val seatPicker = seat_picker_view_seat_picker
        // Rounding factor for the cart currency, which the seat map receives as `currencyRate`.
        val factor = addonsViewModel.getRoundingFactor(addonsViewModel.getCartCurrency())

        val seatMap = SeatMapView(seatPicker.context)
        seatMap.currencyRate = factor
        seatMap.flowType = flow
        seatPicker.seatMap = seatMap
        seatMap.seatPadding = seatPicker.seatSizePixels.toFloat()
        // Seat taps on the map go to `seatPicker`, which in turn reports to this dialog through
        // `onSeatSelectedListener`.
        seatPicker.seatMap?.onSeatClickedListener = seatPicker
        seatPicker.seatMap?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        seatPicker.onSeatSelectedListener = this
        seatPicker.addView(seatPicker.seatMap)

        // switchable selection mode
        seatPicker.seatMap?.let {
            it.selectionScaleMin = 2.0f
            it.selectionScaleMax = 3.0f
        }

        // The picker gets its own mutable copy of the list, while tab order and lookups here keep
        // using `passengers`.
        seatPicker.passengers = passengers.toMutableList()
        seatPicker.currentPassenger = passengers.firstOrNull()
        seatPicker.setSeatSelection(selectedSeats)

        val file = R.font.main_light
        seatPicker.seatMap?.setTypeFacePath(file)

        val header = seat_picker_inner_header_seat_picker
        seatPicker.seatMap?.navHeader = header

        // seats that are neither open, held for this session nor selected are shown as unavailable
        val groups = addonsViewModel.seatRepository.seats.map {
            val disabled =
                it.seatLogic.seatAvailability != "OPEN"
                        && it.seatLogic.seatAvailability != "HELD_FOR_CURRENT_SESSION"
                        && it.seatLogic.state != "Selected"

            StyledSeatGroup(
                it.seatLogic.state == "Selected",
                disabled,
                it.seatLogic.seatGroups.takeIf { !it.isNullOrEmpty() }
                    ?: listOf(it.seatLogic.seatGroup),
                it.seatLogic.seatType,
                seatResource = it.seatDisplay.placeholderImage,
                seatImageRef = it.seatDisplay.image,
                foreGroundColor = it.seatDisplay.foregroundColor
            )
        }.also {
            seatPicker.overlays = it
        }
        // The overlays and the map receive lists with the same groups. The map gets a separate
        // mutable list.
        seatPicker.seatMap?.styledSeatGroups = groups.toMutableList()
        // The same list instance serves as the picker's notes and the map's dead-space types, so
        // changing one changes both.
        seatPicker.notes = mutableListOf("BH").also {
            seatPicker.seatMap?.deadSpaceTypes = it
        }

        // `segments` cannot be empty here, because a null first segment already returned above.
        showSegmentSeats(flow, segments.first())

        // Cleared so the map only reflects the tabs built below.
        tabIndexByPassenger.clear()

        seat_picker_passenger_tab_layout_seat_picker.run {

            for ((index, current) in passengers.withIndex()) {
                // The second argument selects the first tab as it is added. The tab listener is
                // attached only after the loop, so this initial selection does not run
                // `onTabSelected` or load availability twice.
                addTab(newTab().apply {
                    tag = current.passengerNumber
                    setCustomView(R.layout.dialog_seat_passenger)
                },tabCount==0)

                // Tab index equals passenger index here. `onTabSelected` relies on that when it
                // compares list index with tab position.
                tabIndexByPassenger[current.passengerNumber ?: 0] = index

                val infantName =
                    if (current.travellingWith != null)
                        "& ${getString(R.string.ticket_selection_pax_infant_title)}"
                    else
                        ""
                getTabAt(index)?.customView?.findViewById<TextView>(R.id.text_view_passenger_name_seat_passenger)?.text  = "${current.getPaxName(requireContext(), passengers)} $infantName"
                getTabAt(index)?.customView?.findViewById<TextView>(R.id.text_view_selection_seat_passenger)?.text = getString(R.string.addons_addon_seat_select)
                // The first tab is styled by hand, because the listener that normally styles the
                // selected tab is not attached yet.
                if (index == 0) {
                    val typeface = ResourcesCompat.getFont(requireContext(), R.font.main_bold)
                    getTabAt(index)?.customView?.findViewById<TextView>(R.id.text_view_passenger_name_seat_passenger)?.setTypeface(typeface)
                    getTabAt(index)?.customView?.findViewById<TextView>(R.id.text_view_passenger_name_seat_passenger)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.hk_blue))
                }
            }

            addOnTabSelectedListener(this@SeatPickerFragmentDialog)

            // Only a `LinearLayout` first child is styled. Each divider is a 6-pixel-wide solid
            // colour between tabs, inset by 40 pixels.
            if (getChildAt(0) is LinearLayout) {
                val ll = getChildAt(0) as LinearLayout

                ll.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                val drawable = GradientDrawable()
                drawable.setColor(
                    ContextCompat.getColor(requireContext(), R.color.bg_separate)
                )
                drawable.setSize(6, 0)
                ll.dividerPadding = 40
                ll.dividerDrawable = drawable
            }
        }

        // Shows the promo panel only when the discount is enabled. Its title is made clickable
        // with no actions, in red.
        if(discount.discountEnabled) {
            promoPanel.visibility = View.VISIBLE

            tSeatPromo.text = discount.discountTitle.buildClickableSpannable(
                emptyList(),
                requireContext().getColor(R.color.red)
            )

            tPromo.text = pickerViewModel.localizationRepository.getString("seats_promo")
        } else promoPanel.visibility = View.GONE
    }

    /**
     * Seeds this segment's request from the cart seats with the same reference only when no
     * request exists yet, so the user's edits survive moving between segments. If several cart
     * entries match, the last one wins. It then rebuilds `selectedSeats` from the request, and
     * with no request it ends up empty.
     */
    fun refreshSeatSelections(){
        if(segmentRequests[segmentIndex] == null) {
            val segments = journeys.flatMap { it.segments }.filter { it.isFlight }
            val segment = segments[segmentIndex]

            addonsViewModel.getCartRequest().seats.forEach {
                if (segment.reference == it.reference) {
                    segmentRequests[segmentIndex] = SellSeatRequest(segment, it.seatDetails.toMutableList() )
                }
            }
        }

        selectedSeats.clear()

        segmentRequests[segmentIndex]?.seatRequests?.forEach {
            selectedSeats[it.passengerNumber] = it.toSeat()
        }
    }

    /**
     * Ferry segments only show the no-seat layout and trigger no load. For flight segments the
     * result arrives later through the availability observer in `onViewCreated`.
     */
    fun showSegmentSeats(type : TMAFlowType, segment : Segment) {
        departureTime = segment.departure
        if(addonsViewModel.stationRepository.isFerrySegment(segment)) {
            layoutNoSeat.visibility = View.VISIBLE
        } else  {
            layoutNoSeat.visibility = View.GONE
            addonsViewModel.isLoading.postValue(true)
            addonsViewModel.loadSeatAvailability(type, segment)
        }
    }

    /**
     * Sets each passenger tab's label to the seat and its price, or to the select prompt, for the
     * current segment. It then writes the total across all segments plus the cart seats those
     * requests have not replaced.
     */
    fun updatePriceSummary() {

        var price = BigDecimal.ZERO

        passengers.forEach { p ->
            var seat = selectedSeats[p.passengerNumber]
            // A seat with `x` of 0 is swapped for the availability's seat with the same
            // designator. If that lookup returns null, the tab falls back to the select prompt.
            if(seat != null && seat.x == 0) seat = seatAvailability?.getSeatByDesignator(seat.seatDesignator)

            if(seat != null) {
                val type = currency
                if (type != null) {
                    Currency.getInstance(type)
                    val factor = pickerViewModel.getRoundingFactor(type)

                    val segments = journeys.flatMap { it.segments }.filter { it.isFlight }

                    val segmentDTO = segments[segmentIndex].reference

                    // The view model's price for this passenger, segment and designator is tried
                    // first. When it is missing or has no total, the price is taken from the
                    // availability.
                    val newPrice = pickerViewModel.getSeatPrice(p.passengerNumber!!, segmentDTO, seat.seatDesignator ?: "--")

                    var priceFormat : String? =null

                    if(newPrice != null) {
                        val priceTotal = newPrice.totalPrice
                        if(priceTotal != null) {
                            priceFormat = priceTotal.formatPrice(factor)
                        }
                    }

                    if(newPrice == null || newPrice.totalPrice == null || priceFormat == null) {
                        priceFormat = seatAvailability?.getPriceForSeat(seat, p.passengerNumber)?.formatPrice(factor)
                    }

                    // The tab is found through the passenger-to-tab map, not the list index, and
                    // falls back to tab 0.
                    val tab = seat_picker_passenger_tab_layout_seat_picker.getTabAt(tabIndexByPassenger[p.passengerNumber!!] ?: 0)
                    tab?.customView?.findViewById<TextView>(R.id.text_view_selection_seat_passenger)?.text =
                        "${seat.seatDesignator} - $priceFormat"
                }
            } else {
                val tab = seat_picker_passenger_tab_layout_seat_picker.getTabAt(tabIndexByPassenger[p.passengerNumber!!] ?: 0)
                tab?.customView?.findViewById<TextView>(R.id.text_view_selection_seat_passenger)?.text =
                    getString(R.string.addons_addon_seat_select)
            }
        }

        // Every segment's requests count, not just the current one, so picks on earlier segments
        // stay in the total.
        segmentRequests.values.forEach { requests ->
            requests.seatRequests.forEach {
                price = price.add(it.price.totalPrice)
            }
        }

        // A cart seat counts only when the request for that segment reference has no entry for the
        // same passenger. For example, cart seats of 10 (pax 1) and 8 (pax 2) on segment A, plus a
        // new pick of 15 for pax 1, give 15 + 8 = 23.
        addonsViewModel.getCartRequest().seats.forEach { cart ->
            cart.seatDetails.forEach { detail ->
                val index = segmentRequests.filter { request -> request.value.segmentDTO.reference == cart.reference }
                if(index.values.firstOrNull()?.seatRequests?.find { it.passengerNumber == detail.passengerNumber } == null) price = price.add(detail.price.totalPrice)
            }
        }

        val type = currency
        if(type != null) {
            val factor = pickerViewModel.getRoundingFactor(type)

            // Written only when a currency is known, as the currency code followed by the rounded
            // total.
            text_view_total_seat_picker.text = "$type ${price.formatPrice(factor)}"
        }
    }

    /**
     * Exit-row seats are not selected straight away: this returns false and opens a confirmation,
     * and only the confirm button runs `confirmAction`. Any other seat, or a null seat, returns
     * true and resets the exit-row flag.
     */
    override fun shouldSelectSeat(seat : Seat?, passenger: Passenger, currentGroupAvailability: String?): Boolean {
        return if(seat != null && seat.isExitRowSeat()) {
            val message = "${getString(R.string.seat_picker_emergency_exit_description)} \n\n ${getString(R.string.seat_picker_emergency_exit_read_more)}"
            // The message becomes clickable through `EmergencySeatInfoAction`, which receives this
            // dialog.
            val clickableMessage = message.buildClickableSpannable(listOf(
                EmergencySeatInfoAction(this@SeatPickerFragmentDialog)), 0
            )
            val context = requireContext()
            // Built before the dialog is shown and invoked only on confirm. It holds the seat, the
            // group availability and the passenger for the deferred selection.
            val confirmAction = SeatViewUpdater(this, seat, currentGroupAvailability, passenger)

            // confirmation dialog for exit row seats
            val builder = AlertDialog.Builder(context)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confirmation, null)
            dialogView.findViewById<Button>(R.id.button_confirm).text = context.getString(R.string.addons_seat_emergency_seat_confirm)
            dialogView.findViewById<Button>(R.id.button_cancel).text = context.getString(R.string.seat_picker_emergency_exit_no)
            dialogView.findViewById<TextView>(R.id.dialog_title).text = context.getString(R.string.addons_seat_emergency_seat_info_title)
            dialogView.findViewById<TextView>(R.id.dialog_message).text = clickableMessage
            dialogView.findViewById<TextView>(R.id.dialog_message).movementMethod = LinkMovementMethod.getInstance()
            builder.setView(dialogView)
            // Not cancelable, so the alert only closes through one of its two buttons or `onStop`.
            builder.setCancelable(false)
            // Stored in the shared helper slot, so the button handlers and `onStop` can reach it.
            AlertDialogHelper.dialog = builder.create()

            val confirmButton = dialogView.findViewById<Button>(R.id.button_confirm)
            confirmButton.setBackgroundResource(R.drawable.purple_button)
            confirmButton.setTextAppearance(dialogView.context, R.style.FlyoneButton_Purple)
            // The alert is dismissed before the selection runs.
            confirmButton.setOnClickListener {
                AlertDialogHelper.dialog?.dismiss()
                confirmAction()
            }

            val cancelButton = dialogView.findViewById<Button>(R.id.button_cancel)
            cancelButton.setBackgroundResource(R.drawable.purple_stroke_button)
            cancelButton.setTextAppearance(dialogView.context, R.style.bookingStrokeButtonBox)
            // Cancel only closes the alert, so the seat stays unselected.
            cancelButton.setOnClickListener {
                AlertDialogHelper.dialog?.dismiss()
            }

            AlertDialogHelper.dialog?.show()
            // Marks that this dialog owns the open alert, so `onStop` will dismiss it.
            exitRowConfirmShown = true
            false
        } else {
            exitRowConfirmShown = false
            true
        }
    }

    /**
     * A null seat means a deselection, and a seat means a pick for that passenger on the current
     * segment. After a pick, the next passenger and the next tab become active, or on the last tab
     * the dialog moves to the next segment if one exists.
     */
    override fun onSeatChanged(seat : Seat?, passenger : Passenger, currency : String?) {
        // On deselection, the label of the currently selected tab is reset and the passenger's
        // request entry and selection are removed. The total is recomputed and nothing advances.
        if(seat == null) {
            seat_picker_passenger_tab_layout_seat_picker.run {
                getTabAt(selectedTabPosition)?.customView?.findViewById<TextView>(R.id.text_view_selection_seat_passenger)?.text =
                    getString(R.string.addons_addon_seat_select)
            }
            (segmentRequests[segmentIndex]?.seatRequests as MutableList<SeatDetail>?)?.removeAll { it.passengerNumber == passenger.passengerNumber }
            selectedSeats.remove(passenger.passengerNumber)
            updatePriceSummary()

            return
        }

        seat_picker_passenger_tab_layout_seat_picker.run {
            // Shows only the designator for now. `updatePriceSummary` below rewrites the label
            // with the price.
            getTabAt(selectedTabPosition)?.customView?.findViewById<TextView>(R.id.text_view_selection_seat_passenger)?.text =
                "${seat.seatDesignator}"
        }

        selectedSeats.put(passenger.passengerNumber!!, seat)

        // Finds the passenger listed right after the one who just picked and hands it to the seat
        // view, with infant flags for the old and new passenger. For passengers [1, 2, 3], a pick
        // for 2 moves to 3, while a pick for 3 leaves `selectedPassenger` unchanged.
        var nextPassenger: Passenger?=null

        var current =false
        passengers.forEach {
            if(current && nextPassenger==null) {
                seat_picker_view_seat_picker.selectPassenger(
                    infantPassengers.firstOrNull { inf ->
                        inf.travellingWith == selectedPassenger?.passengerNumber }!=null,
                    it,
                    infantPassengers.firstOrNull { inf ->
                    inf.travellingWith == it.passengerNumber } != null)
                selectedPassenger = it
                nextPassenger = it
            }

            if(it.passengerNumber == passenger.passengerNumber) current = true
        }

        val currentSellSeatRequest = segmentRequests[segmentIndex]

        // With a request for this segment, any earlier entry for the passenger is replaced, so
        // each passenger keeps at most one seat per segment.
        if(currentSellSeatRequest != null) {
            val details = segmentRequests[segmentIndex]?.seatRequests?.find {
                passenger.passengerNumber != null && it.passengerNumber == passenger.passengerNumber
            }

            if(details != null)  (segmentRequests[segmentIndex]?.seatRequests as MutableList<SeatDetail>?)?.remove(details)

            val segmentReference = segmentRequests[segmentIndex]?.segmentDTO?.reference ?: "--"

            // The price comes from the view model, then from the availability, and otherwise an
            // empty `PaxPrice` is used.
            val priceDTO = pickerViewModel.getSeatPrice(passenger.passengerNumber ?: -1, segmentReference, seat.seatDesignator) ?:
            seatAvailability?.let {
                it.getSeatPrice(seat, passenger.passengerNumber)
            } ?: PaxPrice()

            (segmentRequests[segmentIndex]?.seatRequests as MutableList<SeatDetail>?)?.add(SeatDetail(seat.seatDesignator, currency ?: "", passenger.passengerNumber ?: -1, seatGroup = seat.seatGroup, price = priceDTO))

        } else {
            // The first pick on a segment with no cart seats creates its request with this single
            // entry.
            val segments = journeys.flatMap { it.segments }.filter { it.isFlight }
            val segment = segments[segmentIndex]

            val priceDTO = pickerViewModel.getSeatPrice(passenger.passengerNumber ?: -1, segment.reference, seat.seatDesignator) ?:
            seatAvailability?.let {
                it.getSeatPrice(seat, passenger.passengerNumber)
            } ?: PaxPrice()

            // A missing currency is stored as an empty string and a missing passenger number as
            // -1.
            val seatDetailsList = arrayListOf(SeatDetail(seat.seatDesignator, currency ?: "", passenger.passengerNumber
                ?: -1, seatGroup = seat.seatGroup, price = priceDTO))

            segmentRequests[segmentIndex] = SellSeatRequest(segment, seatDetailsList)
        }
        updatePriceSummary()

        val tabLayout = seat_picker_passenger_tab_layout_seat_picker
        // Selecting the next tab runs `onTabSelected`, which makes that passenger active and
        // reloads the segment's availability.
        if (tabLayout.selectedTabPosition < tabLayout.tabCount - 1) {
            tabLayout.getTabAt(tabLayout.selectedTabPosition + 1)?.select()
        } else {
            val segments = journeys.flatMap { it.segments }.filter { it.isFlight }
            if (segments.size > segmentIndex + 1) changeSegment(true)
        }
    }

    /**
     * Moves `segmentIndex` forward or back within the flight segments and only reloads
     * availability when the index actually changed. It always refreshes the header, the navigation
     * controls, the first passenger tab, the selections and the total.
     */
    fun changeSegment(next : Boolean) {

        var load = false
        if(next) {
            // Steps forward and reverts when past the end. For example, with two segments at index
            // 1, the index goes to 2, 2 is not below the size, so it returns to 1 and `load` stays
            // false.
            segmentIndex +=1
            if(journeys.flatMap { it.segments }.filter { it.isFlight }.size > segmentIndex) load = true
            else segmentIndex -= 1
        } else {
            if(segmentIndex > 0) {
                segmentIndex -=1
                load = true
            }
        }

        val segment = journeys.flatMap { it.segments }.filter { it.isFlight }[segmentIndex]

        val journey = journeys.find { journey -> journey.segments.any { it.reference == segment.reference } }
        // Outbound is decided by equality with the cart request's outbound journey. Any other
        // non-ferry segment shows the return icon.
        val isOutbound = journey == addonsViewModel.bookingRepository.cartRequest.outBoundJourney()

        if(addonsViewModel.stationRepository.isFerrySegment(segment)) {
            flight_icon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_ferry
                )
            )
        } else if(isOutbound) {
            flight_icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_flight_depart))
        } else {
            flight_icon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_flight_return
                )
            )
        }

        text_view_departure_station_dialog_seats.text =  segment.origin
        text_view_arrival_station_dialog_seats.text =  segment.destination

        text_view_direction_dialog_seats.text = getString(R.string.seat_picker_summary,
            TMADateUtils.formatTime(segment.departure, getString(R.string.date_format_hours_minutes)),
            segment.getSegmentDuration(pickerViewModel.stationRepository))

        if(load)
            showSegmentSeats(flow, segment)

        // The next arrow and the "next" text appear only while another segment follows. On the
        // last segment the button reads confirm, which commits through the listener in
        // `onViewCreated`.
        if(journeys.flatMap { it.segments }.filter { it.isFlight }.size > segmentIndex + 1) {
            app_compat_image_view_next_dialog_seats.visibility = View.VISIBLE
            seat_bottom_confirm.text =  getString(R.string.addons_addon_seat_popup_next)
        } else {
            app_compat_image_view_next_dialog_seats.visibility = View.GONE
            seat_bottom_confirm.text =  getString(R.string.addons_addon_popup_confirm)
        }

        if (segmentIndex > 0) app_compat_image_view_previous_dialog_seats.visibility = View.VISIBLE
        else app_compat_image_view_previous_dialog_seats.visibility = View.GONE

        // Returns to the first passenger's tab. `TabLayout` calls `onTabSelected` only if that tab
        // was not already selected.
        seat_picker_passenger_tab_layout_seat_picker
            .getTabAt(tabIndexByPassenger[passengers.first().passengerNumber!!] ?: 0)?.select()

        // Must run after `segmentIndex` changes, so the selection and labels reflect the new
        // segment's request.
        refreshSeatSelections()
        updatePriceSummary()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // empty
    }

    /**
     * Picks the passenger whose mapped tab position matches the tab, restyles every tab, and tells
     * the seat view which passenger is now active. It then reloads availability for the current
     * segment.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val previous = selectedPassenger
        selectedPassenger = passengers.firstOrNull { tab != null && tabIndexByPassenger[it.passengerNumber ?: 0] == tab.position }

        passengers.forEachIndexed { index, current ->
            val selected = tab != null && index == tab.position

            if (selected) {
                val typeface = ResourcesCompat.getFont(requireContext(), R.font.main_bold)
                seat_picker_passenger_tab_layout_seat_picker
                    .getTabAt(tabIndexByPassenger[current.passengerNumber!!] ?: 0)
                    ?.customView?.findViewById<TextView>(R.id.text_view_passenger_name_seat_passenger)?.setTypeface(typeface)
                seat_picker_passenger_tab_layout_seat_picker
                    .getTabAt(tabIndexByPassenger[current.passengerNumber!!] ?: 0)
                    ?.customView?.findViewById<TextView>(R.id.text_view_passenger_name_seat_passenger)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.hk_blue))
            } else {
                val typeface = ResourcesCompat.getFont(requireContext(), R.font.main_regular)
                seat_picker_passenger_tab_layout_seat_picker
                    .getTabAt(tabIndexByPassenger[current.passengerNumber!!] ?: 0)
                    ?.customView?.findViewById<TextView>(R.id.text_view_passenger_name_seat_passenger)?.setTypeface(typeface)
                seat_picker_passenger_tab_layout_seat_picker
                    .getTabAt(tabIndexByPassenger[current.passengerNumber!!] ?: 0)
                    ?.customView?.findViewById<TextView>(R.id.text_view_passenger_name_seat_passenger)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            }
        }

        // The flags tell the seat view whether the previous passenger and the new one each travel
        // with an infant.
        seat_picker_view_seat_picker.selectPassenger(
            infantPassengers.firstOrNull { it.travellingWith == previous?.passengerNumber } != null,
            selectedPassenger,
            infantPassengers.firstOrNull { it.travellingWith == selectedPassenger?.passengerNumber } != null
        )

        val segments = journeys.flatMap { it.segments }.filter { it.isFlight }
        val segment = segments[segmentIndex]
        showSegmentSeats(flow, segment)
    }

    /**
     * Tells the base dialog fragment to use its fixed size mode for this dialog.
     */
    override fun size(): DIALOG_SIZE {
        return DIALOG_SIZE.FIXED
    }

}
