/*
 * Shows a bottom sheet where one add-on subgroup is switched on or off for all passengers
 * together, with either one checkbox per journey or one per segment. When the activity is created
 * it loads the subgroup's SSRs into PickerViewModel. If the cart has a booking reference, it
 * retrieves the booking and builds the header and rows once the result arrives. Otherwise it uses
 * the view model's passengers and builds them at once. Each checkbox toggle refreshes the
 * indicator labels and the footer total, and confirming merges the pending SSRs before dismissing.
 */
package com.drarelio.android.ui.booking.addons.picker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import app.base.BaseHiltActivity as HkeBaseActivity
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import app.addon.picker.AddonPickerIndicator
import app.addon.picker.AddonPickerRow
import app.addon.picker.JourneyHeaderView
import app.booking.utils.formatPrice
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import java.math.BigDecimal
import java.util.Currency

/**
 * The caller must set journeys, and flow when the cart has a reference, before onActivityCreated
 * runs, because both are lateinit and are read there.
 */
class AllPassengersJourneyCheckboxPicker() : BaseBottomSheet() {

    /**
     * The group of this addon becomes ssrGroup, and its references supply the unit price shown in
     * the bottom price bar.
     */
    var addon: SSR? = null
    lateinit var flow: TMAFlowType
    /**
     * Its code is passed to loadSsrs, getQuantityLabel and mergeSsrs and is matched against
     * booking-class SSR groups, while its title and description fill the header.
     */
    var subGroup: SSRSubGroup? = null
    /**
     * Invoked from onDismiss after the superclass has handled the dismissal.
     */
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Assigned in onCreateView, so anything that reads it (updateTotalPrice, onActivityCreated)
     * must run after view creation.
     */
    lateinit var root: View
    lateinit var journeys: List<Journey>

    /**
     * viewModels() with no owner argument scopes both view models to this sheet, not to the
     * activity.
     */
    internal val pickerViewModel: PickerViewModel by viewModels()
    private val bookingViewModel: BookingDetailViewModel by viewModels()

    /**
     * Filled in setupCheckboxRows with one indicator per segment or per journey, and relabelled by
     * refreshIndicators.
     */
    private val checkboxItems = ArrayList<AddonPickerIndicator>()
    private val rowViews = ArrayList<AddonPickerRow>()
    /**
     * Every indicator and checkbox in the single row uses the first entry's passengerNumber, or 0
     * when this list is empty.
     */
    internal var selectedPassengers: List<Passenger> = ArrayList()

    /**
     * Falls back to an empty string when addon is null, so group lookups then match only SSRs
     * whose group is empty.
     */
    internal val ssrGroup: String get() = addon?.group ?: ""

    override fun getTitle() = subGroup?.title
    /**
     * Called by the confirm button after mergeSsrs, so the merge has already read the pending
     * selections before any checkbox is reset here.
     */
    override fun dismissSheet() {
        dismissIfShowing()
        rowViews.forEach { row ->
            row.checkboxList.forEach { cb ->
                if (!cb.disabled) cb.applyChecked(false)
            }
        }
    }

    /**
     * Rewrites each indicator's text with the view model's quantity label for that passenger and
     * journey reference, passing null for both the segment and the remaining argument.
     */
    fun refreshIndicators() {
        this.checkboxItems.forEach { pax ->
            val segmentsSelectedCount = pickerViewModel.getQuantityLabel(subGroup?.code ?: "", pax.paxNum, null, pax.journeyReference, null)
            pax.setIndicatorText(segmentsSelectedCount)
        }
    }

    /**
     * Appends a fresh header view on each call, so it is meant to run once per sheet.
     */
    private fun setupHeader(view: View) {
        val titleText = subGroup?.title ?: ""
        setTitleText(titleText)
        val container = view.findViewById<LinearLayout>(R.id.addon_picker_header_container)
        val headerView = LayoutInflater.from(context)
                .inflate(R.layout.addon_picker_header, container, false) as ViewGroup
        val descriptionTextView = headerView.findViewById<AppCompatTextView>(R.id.addon_picker_header_description)

        descriptionTextView.text = subGroup?.description

        container.addView(headerView)
    }

    /**
     * Builds one JourneyHeaderView and one "All passengers" row, then adds checkboxes journey by
     * journey and sets the starting "from" price.
     */
    private fun setupCheckboxRows(view: View) {
        val container = view.findViewById<LinearLayout>(R.id.addon_picker_container)

        val journeyHeaderView = JourneyHeaderView(requireContext())
        val segmentHeaderTitles = mutableListOf<String>()
        val allPaxRow = AddonPickerRow(requireContext())
        allPaxRow.passengerInfo = "All passengers"

        this.journeys.forEachIndexed { journeyIndex, journey ->
            val eligibleSegments = pickerViewModel.getSegmentReferencesForGroup(ssrGroup, journey)
            val totalSegmentsOfJourney = journey.segments.size
            // This is true only when some but not all segments are eligible. For example, with 3
            // segments and 2 eligible, 2 lies in 1..2 and each segment gets its own box. With 0 or
            // 3 eligible, one journey box is used. A one-segment journey gives the empty range 1
            // until 1, so it always takes the journey branch.
            val hasSegmentsThatCanBeSelected = (1 until totalSegmentsOfJourney).contains(eligibleSegments.size)

            if(hasSegmentsThatCanBeSelected) {
                var totalSegments = 0
                // Counts segments across every journey, not just this one, and recounts on each
                // pass through the loop.
                this.journeys.forEach { totalSegments += it.segments.size }
                // longer itineraries use the wrapped segment names to fit the header
                val segmentTitles = if (totalSegments > 2) {
                    journey.segments.map { it.wrappedDisplayName }
                } else {
                    journey.segments.map { it.displayName }
                }
                segmentHeaderTitles.addAll(segmentTitles)

                val availableSsrs = pickerViewModel.getBookingClassSsrs(journey)
                // Takes the first booking-class SSR whose group equals the subgroup code, not
                // ssrGroup.
                val enabledSsr = availableSsrs.find {
                    it.group == this.subGroup?.code
                }
                // True only when such an SSR exists and the subgroup code is "priority_check_in",
                // compared without regard to case.
                val hasPriorityCheckinInSsrList =
                        enabledSsr != null && this.subGroup?.code.equals("priority_check_in",
                                true)

                // Every segment of the journey gets an indicator and a checkbox, including
                // segments that are not eligible. Each indicator receives the full list of segment
                // references, and journeyIndex > 0 flags journeys after the first.
                journey.segments.forEach { segment ->
                    val segmentRefList = journey.segments.map { it.reference }
                    checkboxItems.add(allPaxRow.addIndicator(
                            this.selectedPassengers.firstOrNull()?.passengerNumber ?: 0,
                            null,
                            segment.reference,
                            journeyIndex > 0,
                            segmentRefList))
                    val preChecked: Boolean
                    val handledByBoxePrice: Boolean
                    // Priority check-in supplied by the booking class makes the box both
                    // pre-checked and marked as included. Otherwise the view model is asked about
                    // the first passenger on that segment.
                    if (enabledSsr != null && hasPriorityCheckinInSsrList) {
                        preChecked = hasPriorityCheckinInSsrList
                        handledByBoxePrice = hasPriorityCheckinInSsrList
                    } else {
                        preChecked = pickerViewModel.isSsrSelected(this.ssrGroup,
                                this.selectedPassengers.firstOrNull()?.passengerNumber ?: 0,
                                null, segment.reference)
                        handledByBoxePrice = pickerViewModel.isSsrIncluded(this.ssrGroup,
                                this.selectedPassengers.firstOrNull()?.passengerNumber ?: 0,
                                null, segment.reference)
                    }
                    // The last argument is true for non-flight segments. The callback keeps the
                    // indicator labels and the footer total in step after every toggle.
                    AddonPickerRow.addCheckboxDefault(allPaxRow, preChecked, handledByBoxePrice,
                            this.selectedPassengers.firstOrNull()?.passengerNumber ?: 0,
                            segment.reference, !segment.isFlight) {
                        refreshIndicators()
                        updateTotalPrice()
                    }
                }

            } else {
                // Journey branch: one header title and one checkbox cover the whole journey, keyed
                // by the journey reference.
                segmentHeaderTitles.add(journey.getDisplayName())
                checkboxItems.add(allPaxRow.addIndicator(
                        this.selectedPassengers.firstOrNull()?.passengerNumber ?: 0,
                        journey.reference, null,
                        journeyIndex > 0, null))

                val bookingRepository = pickerViewModel.bookingRepository
                // Infants are left out of the all-passenger checks. Note that the `!!` on
                // passengerNumber below throws if any remaining passenger lacks a number.
                val passengers = bookingRepository.cartRequest.passengers
                        .filter { it.paxType != TmaPaxType.INF.name }
                // Flattens the references of every pending selection in the subgroup's group, so
                // one SSR entry can cover several passengers and segments.
                val pendingReferences = pickerViewModel.selectedSsrs
                        .filter { it.group == ssrGroup }
                        .flatMap { it.references }
                // checked when every non-infant passenger has the SSR on every segment of the journey
                val allPending = passengers.all { passenger ->
                    journey.segments.all { segment ->
                        pendingReferences.any {
                            it.isSame(passenger.passengerNumber!!, journey.reference, segment.reference)
                        }
                    }
                }
                val cartReferences = bookingRepository.cartRequest.ssrs
                        .filter { it.group == ssrGroup }
                        .flatMap { it.references }
                val allInCart = passengers.all { passenger ->
                    journey.segments.all { segment ->
                        cartReferences.any {
                            it.isSame(passenger.passengerNumber!!, journey.reference, segment.reference)
                        }
                    }
                }
                // If no non-infant passengers remain, `all` on the empty list returns true, so
                // this box and the lock flag below both come out true.
                val preChecked = allPending || allInCart

                // locked when the SSR comes with the bundle or was already bought for everyone
                val allIncludedInBundle = passengers.all { passenger ->
                    journey.segments.all { segment ->
                        pendingReferences.any {
                            it.isIncludedInBundle &&
                                    it.isSame(passenger.passengerNumber!!, journey.reference, segment.reference)
                        }
                    }
                }
                // When originalCart is null, the `== true` below turns every check false, so
                // allInOriginalCart is false unless the passenger list is empty.
                val originalReferences = bookingRepository.originalCart?.ssrs
                        ?.filter { it.group == ssrGroup }
                        ?.flatMap { it.references }
                val allInOriginalCart = passengers.all { passenger ->
                    journey.segments.all { segment ->
                        originalReferences?.any {
                            it.isSame(passenger.passengerNumber!!, journey.reference, segment.reference)
                        } == true
                    }
                }
                val handledByBoxePrice = allIncludedInBundle || allInOriginalCart

                // A single non-flight segment anywhere in the journey marks the whole journey
                // checkbox.
                val hasNonFlightSegment = journey.segments.any { !it.isFlight }
                AddonPickerRow.addCheckboxDefault(allPaxRow, preChecked, handledByBoxePrice,
                        this.selectedPassengers.firstOrNull()?.passengerNumber ?: 0,
                        journey.reference, hasNonFlightSegment) {
                    refreshIndicators()
                    updateTotalPrice()
                }
            }
        }
        // One header cell is made per collected title. Weight 1 with width 0 splits the controller
        // container evenly, which lines each cell up with its checkbox column.
        segmentHeaderTitles.forEach { title ->
            val segmentHeader = LayoutInflater.from(journeyHeaderView.context).inflate(
                    R.layout.addon_picker_row_segment_header,
                    journeyHeaderView.findViewById<LinearLayout>(R.id.picker_row_checkbox_container), false)
            segmentHeader.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
            segmentHeader.findViewById<AppCompatTextView>(R.id.picker_segment_title).text = title
            journeyHeaderView.findViewById<LinearLayout>(R.id.addon_picker_row_controller_container)
                    .addView(segmentHeader)
        }

        container.addView(journeyHeaderView)
        container.addView(allPaxRow)

        // Shows the group total for the pre-checked state before the user toggles anything.
        updateTotalPrice()

        findCachedView(R.id.linear_layout_bottom_price_addon_picker_layout)?.visibility = View.VISIBLE

        // Uses the symbol here, while updateTotalPrice prints the raw currency code.
        // Currency.getInstance throws for a code it does not recognise.
        val currencyStr = Currency.getInstance(pickerViewModel.getCurrency()).symbol
        val rate = pickerViewModel.getRoundingFactor(pickerViewModel.getCurrency())
        val firstJourneyEligibleSegments = pickerViewModel.getSegmentReferencesForGroup(ssrGroup, journeys.first())
        // Only the first journey is priced. If it has some but not all eligible segments, the
        // segments outside the eligible list are kept; for example, eligible [A] out of A, B, C
        // leaves B and C. Otherwise all of its segments are kept.
        val pricedSegments = if (firstJourneyEligibleSegments.isNotEmpty() &&
                journeys.firstOrNull()?.segments?.size != firstJourneyEligibleSegments.size) {
            journeys.firstOrNull()?.segments?.filter { !firstJourneyEligibleSegments.contains(it.reference) }
        } else {
            journeys.firstOrNull()?.segments
        }
        // Sums basePrice over the addon references with passengerNumber 0 whose segment is priced.
        // For example, two such references at 10 each give 20, formatted with the rounding factor.
        // A null addon shows "-".
        val currentPrice = addon?.references?.sumOf { reference ->
            if (reference.passengerNumber == 0 &&
                    pricedSegments?.any { it.reference == reference.segmentReference } == true)
                reference.price.basePrice
            else BigDecimal.ZERO
        }?.let { it.formatPrice(rate) } ?: "-"
        val currentPricetext = "$currencyStr $currentPrice"
        (findCachedView(R.id.app_compat_text_view_addon_picker_layout) as AppCompatTextView).text = currentPricetext
    }

    /**
     * Reads the group's pending total from the view model and formats it with the currency's
     * rounding factor. It needs root, so it must not run before onCreateView.
     */
    fun updateTotalPrice() {
        val currency = pickerViewModel.getCurrency()
        val totalNumber = pickerViewModel.getGroupTotal(ssrGroup)
        val totalPrice = totalNumber.formatPrice(pickerViewModel.getRoundingFactor(pickerViewModel.getCurrency()))
        val totalText = "$currency $totalPrice"
        this.root.findViewById<AppCompatTextView>(R.id.addon_picker_footer_total_price)
                .text = totalText
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hideLeftTextButton()

        pickerViewModel.loadSsrs(subGroup?.code ?: null)

        // For any status, the observer hides the progress bar and builds the header and rows.
        // selectedPassengers is replaced only on a success that carries data.
        bookingViewModel.run {
            bookingResult.observe(viewLifecycleOwner, Observer { result ->
                findCachedView(R.id.progressBar)?.visibility = View.GONE
                when (result.status) {
                    Resource.Status.SUCCESS -> {
                        if (result.data != null) {

                            // Picks the first segment info whose segment belongs to any journey
                            // shown in this sheet. The reference list is rebuilt for each entry
                            // that is tested.
                            val segmentInfo = result.data!!.segmentInfo.firstOrNull { info ->
                                var segmentRefs = arrayListOf<String>()
                                this@AllPassengersJourneyCheckboxPicker.journeys.forEach { journey ->
                                    journey.segments.forEach { segment ->
                                        segmentRefs.add(segment.reference)
                                    }
                                }
                                segmentRefs.contains(info.segmentRef)
                            }

                            // Keeps only the booking passengers who are listed on that segment as
                            // not checked in. When no segment info matches, the list is empty and
                            // passenger number 0 is used downstream.
                            selectedPassengers =
                                    result.data!!
                                            .passengers
                                            .filter {
                                                (segmentInfo?.passengers?.filter { !it.checkedIn }?.map { py ->
                                                    py.passengerNumber
                                                } ?: listOf()).contains(it.passengerNumber)
                                            }.toMutableList()
                        }
                    }
                    Resource.Status.ERROR -> (activity as HkeBaseActivity).handleError(result.error, -1, -1)
                    else -> {}
                }
                setupHeader(root)
                setupCheckboxRows(root)
            })
        }

        // Retrieval uses the cart reference and the first cart passenger's first and last name.
        // The `!!` throws if that name is null.
        if (!pickerViewModel.getCart().reference.isNullOrEmpty()) {
            findCachedView(R.id.progressBar)?.visibility = View.VISIBLE
            bookingViewModel.retrieveBooking(flow, pickerViewModel.getCart().reference,
                    pickerViewModel.getCart().passengers[0].name!!.first,
                    pickerViewModel.getCart().passengers[0].name!!.last)
        } else {
            // Without a cart reference there is no booking to fetch, so the view model's
            // passengers are used and the UI is built synchronously.
            selectedPassengers = pickerViewModel.passengers
            setupHeader(root)
            setupCheckboxRows(root)
        }


        // Merges the pending selections for the subgroup code before dismissSheet resets the
        // checkboxes.
        findCachedView(R.id.footer_confirm_button)?.setOnClickListener {
            pickerViewModel.mergeSsrs(subGroup?.code ?: "")
            dismissSheet()
        }
        findCachedView(R.id.titlebar_bs_btn_left)?.visibility = View.VISIBLE
        findCachedView(R.id.titlebar_bs_btn_right)?.visibility = View.GONE
        root.findViewById<AppCompatImageView>(R.id.addon_picker_footer_total_icon).visibility = View.GONE
    }

    /**
     * Keeps the inflated layout in root, which onActivityCreated and updateTotalPrice read later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.addon_picker_layout, container, false)
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    companion object {
        /**
         * Returns a bare instance; addon, subGroup, journeys, flow and the callback are assigned
         * by the caller afterwards.
         */
        fun newInstance() = AllPassengersJourneyCheckboxPicker()
    }
}
