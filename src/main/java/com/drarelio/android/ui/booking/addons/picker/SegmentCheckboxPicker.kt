/*
 * Shows a bottom sheet where add-ons from one SSR subgroup are ticked per flight segment. It shows
 * either one row per non-infant passenger or a single row for all passengers. onActivityCreated
 * chooses where the passengers come from. With no cart reference it uses
 * pickerViewModel.passengers and builds the rows at once; otherwise it retrieves the booking and
 * builds from the bookingResult observer, keeping only passengers not yet checked in.
 * populateCheckboxes fills summaryRows and checkboxGroups, which updateSelections and dismissSheet
 * later walk again.
 */
package com.drarelio.android.ui.booking.addons.picker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.addon.picker.AddonPickerIndicator
import app.addon.picker.AddonPickerRow
import app.addon.picker.JourneyHeaderView
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import app.base.BaseHiltActivity as HkeBaseActivity
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import app.booking.utils.formatPrice
import app.cart.getPaxName
import eldeza.SegmentCheckboxToggle
import eldeza.SegmentPassengersToggle
import java.util.Currency

class SegmentCheckboxPicker : BaseBottomSheet() {
    private lateinit var root: View
    internal val pickerViewModel : PickerViewModel by viewModels()
    private val bookingDetailViewModel : BookingDetailViewModel by viewModels()
    /**
     * Holds one indicator per segment in all-passengers mode, or one per passenger and journey
     * otherwise; updateSelections relabels each one.
     */
    private val summaryRows = arrayListOf<AddonPickerIndicator>()
    /**
     * These are the rows whose checkboxes dismissSheet clears; a row is added once per journey, so
     * the same row can appear more than once.
     */
    private val checkboxGroups = arrayListOf<AddonPickerRow>()
    var subGroup : SSRSubGroup ?= null
    var selectedSsr : SSR ?= null
    /**
     * Must be assigned before onActivityCreated runs, because both the booking filter and
     * populateCheckboxes read it.
     */
    lateinit var journeys : List<Journey>
    /**
     * Replaced either from pickerViewModel or from the retrieved booking before the checkboxes are
     * built.
     */
    var passengers : List<Passenger> = mutableListOf()
    /**
     * Switches the sheet to a single all-passengers row and hides the right title button and the
     * footer total icon.
     */
    var allPassengers = false
    /**
     * A null value falls back to TMAFlowType.BOOKING when the booking is retrieved.
     */
    var flowType: TMAFlowType ?= null
    var onDismissCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.addon_picker_layout, container, false)
        return root
    }

    override fun getTitle(): String? = subGroup?.title
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitleText(subGroup?.title ?: "")
        hideLeftTextButton()
        root.findViewById<ImageView>(R.id.titlebar_bs_btn_left).visibility = View.VISIBLE

        if (allPassengers) {
            root.findViewById<TextView>(R.id.titlebar_bs_btn_right).visibility = View.GONE
        }
        // Each loading change shows or hides the host's progress dialog, so the host activity must
        // be a HkeBaseActivity or the cast throws.
        bookingDetailViewModel.loading.observe(viewLifecycleOwner, Observer {
            (requireActivity() as HkeBaseActivity).showProgressDialog(it)
        })
        bookingDetailViewModel.bookingResult.observe(viewLifecycleOwner, Observer { response ->
            bookingDetailViewModel.loading.postValue(true)
            // populateCheckboxes below runs on every emission whatever the status, so after an
            // error the sheet is still built with passengers left unchanged.
            when (response.status) {
                Resource.Status.SUCCESS -> if (response.data != null) {
                    val booking = response.data!!
                    // Picks the first booking segment whose segmentRef matches any segment
                    // reference in journeys; for example, if journeys hold segments A and B,
                    // booking segments [C, B] give B.
                    val segmentInfo = booking.segmentInfo.firstOrNull { segment ->
                        val flightSegments = journeys.flatMap { journey -> journey.segments }
                        val bookingJourney = mutableListOf<String>()
                        flightSegments.forEach { segment -> bookingJourney.add(segment.reference) }

                        bookingJourney.contains(segment.segmentRef)
                    }
                    // Keeps the numbers of passengers not checked in on that segment; when no
                    // segment matched, the list is empty and so passengers becomes empty too.
                    val chekins = segmentInfo?.passengers?.filterNot { passenger ->
                        passenger.checkedIn
                    }?.map { representative -> representative.passengerNumber } ?: emptyList()
                    passengers = booking.passengers.filter { passenger -> chekins.contains(passenger.passengerNumber) }.toMutableList()
                }
                Resource.Status.ERROR -> (activity as HkeBaseActivity).handleError(response.error, -1, -1)
            }
            bookingDetailViewModel.loading.postValue(false)
            populateCheckboxes()
        })

        // Requested before either branch builds the rows, so the SSR queries in populateCheckboxes
        // come after it; a null code is passed when subGroup is unset.
        pickerViewModel.loadSsrs(subGroup?.code)
        // With a null or empty cart reference the picker's own passengers are used and the rows
        // are built at once; otherwise building waits for bookingResult.
        if (pickerViewModel.getCart().reference.isNullOrEmpty()) {
            passengers = pickerViewModel.passengers
            populateCheckboxes()
        } else {
            val ref = pickerViewModel.getCart().reference
            // Looks the booking up by reference and by the first cart passenger's first and last
            // name; the cart needs at least one passenger with a name, or the index or the !!
            // throws.
            bookingDetailViewModel.retrieveBooking(flowType ?: TMAFlowType.BOOKING, ref, pickerViewModel.getCart().passengers[0].name!!.first, pickerViewModel.getCart().passengers[0].name!!.last)
        }

        root.findViewById<AppCompatButton>(R.id.footer_confirm_button).setOnClickListener {
            dismiss()
        }

        if (allPassengers) {
            root.findViewById<AppCompatImageView>(R.id.addon_picker_footer_total_icon).visibility = View.GONE
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Dismisses first, then unchecks only enabled checkboxes; disabled ones keep their state.
     */
    override fun dismissSheet() {
        dismiss()
        checkboxGroups.forEach {
            it.checkboxList.forEach { checkbox ->
                if (checkbox.disabled.not()) {
                    checkbox.applyChecked(false)
                }
            }
        }
    }

    /**
     * Returns an empty string when no SSR is selected, and that empty name is what the selection,
     * inclusion and total queries then receive.
     */
    internal fun getGroupName() = selectedSsr?.group.orEmpty()
    private fun populateCheckboxes() {
        val containerHeader = root.findViewById<LinearLayout>(R.id.addon_picker_header_container)
        // The header and journey views are appended, not replaced, each time this runs.
        val headerView = LayoutInflater.from(context).inflate(R.layout.addon_picker_header, containerHeader, false) as ViewGroup
        val headerDescription = headerView.findViewById<AppCompatTextView>(R.id.addon_picker_header_description)
        headerDescription.text = subGroup?.description
        containerHeader.addView(headerView)

        val container = root.findViewById<LinearLayout>(R.id.addon_picker_container)
        val journeyView = JourneyHeaderView(this.requireContext())
        journeyView.bindJourneys(journeys, false, null)
        container.addView(journeyView)

        if (allPassengers) {
            val checkboxRow = AddonPickerRow(requireContext())
            checkboxRow.passengerInfo = getString(R.string.addons_addon_all_passengers)

            //this section is to add all passengers checkbox item into the addon picker
            journeys.forEachIndexed { journeyIndex, journey ->
                val cart = pickerViewModel.getBookingClassSsrs(journey)
                // True when the journey's booking-class SSRs already contain one whose group
                // equals this subgroup's code.
                val hiddenSsrs = cart.firstOrNull { ssr -> ssr.group == subGroup?.code } != null
                val selectedPriority = hiddenSsrs && subGroup?.code.equals("priority_check_in", true)

                journey.segments.forEach { segment ->
                    summaryRows.add(checkboxRow.addIndicator(passengers.firstOrNull()?.passengerNumber ?: 0, null, segment.reference, journeyIndex > 0, journey.segments.map { it.reference }))
                    // For priority_check_in, with the case ignored and such an SSR present, the
                    // box is forced to be both selected and included; any other code falls through
                    // to the view-model lookups for the first passenger.
                    val (selected, included) = if (hiddenSsrs && subGroup?.code.equals("priority_check_in", true)) {
                        Pair(selectedPriority,selectedPriority)
                    } else {
                        Pair(pickerViewModel.isSsrSelected(getGroupName(), passengers.firstOrNull()?.passengerNumber ?: 0, null, segment.reference), pickerViewModel.isSsrIncluded(getGroupName(), passengers.firstOrNull()?.passengerNumber ?: 0, null, segment.reference))
                    }
                    AddonPickerRow.addCheckboxDefault(checkboxRow, selected, included, passengers.firstOrNull()?.passengerNumber ?: 0, segment.reference, false, SegmentPassengersToggle(this, segment))
                }

                checkboxGroups.add(checkboxRow)
            }

            container.addView(checkboxRow)
        } else {
            // This mode reads the passengers field and skips infants. Each remaining passenger
            // gets one row.
            passengers.filterNot { representative -> representative.paxType == "INF" }.forEach { passenger ->
                val checkboxRow = AddonPickerRow(requireContext())
                // A missing passenger number becomes 0 for every indicator and checkbox in this
                // row.
                val passengerNumber = passenger.passengerNumber ?: 0
                checkboxRow.passengerInfo = passenger.getPaxName(requireContext(), pickerViewModel.passengers)

                // Each journey gets one indicator covering all its segment references, followed by
                // one checkbox per segment.
                journeys.forEachIndexed { journeyIndex, journey ->
                    summaryRows.add(checkboxRow.addIndicator(passengerNumber, null, null, journeyIndex > 0, journey.segments.map { it.reference }))

                    journey.segments.forEach { segment ->
                        val selected = pickerViewModel.isSsrSelected(getGroupName(), passengerNumber, null, segment.reference)
                        val included = pickerViewModel.isSsrIncluded(getGroupName(), passengerNumber, null, segment.reference)
                        AddonPickerRow.addCheckboxDefault(checkboxRow, selected, included, passengerNumber, segment.reference, false, SegmentCheckboxToggle(this, segment, passengerNumber))
                    }

                    checkboxGroups.add(checkboxRow)
                }

                container.addView(checkboxRow)
            }
        }

        updateSelections()
        updateTotalPrice()
        root.findViewById<LinearLayout>(R.id.linear_layout_bottom_price_addon_picker_layout).visibility = View.VISIBLE
        // getCurrency must return an ISO 4217 code for Currency.getInstance; an unknown code
        // throws IllegalArgumentException.
        val currencySymbol = Currency.getInstance(pickerViewModel.getCurrency()).symbol
        val decimalCount = pickerViewModel.getRoundingFactor(pickerViewModel.getCurrency())
        // The unit price shown is the base price of the selected SSR's first reference; first()
        // throws when that reference list is empty.
        root.findViewById<AppCompatTextView>(R.id.app_compat_text_view_addon_picker_layout).text = "$currencySymbol ${selectedSsr?.references?.first()?.price?.basePrice?.formatPrice(decimalCount)}"
    }

    internal fun updateSelections() {
        if (allPassengers.not()) {
            summaryRows.forEach { indicator ->
                indicator.setIndicatorText(pickerViewModel.getQuantityLabel(subGroup?.code ?: "", indicator.paxNum, null, null, indicator.segmentReferences))
            }
        } else {
            summaryRows.forEach { indicator ->
                val passengers = pickerViewModel.passengers.filter { representative -> representative.paxType != "INF" }
                // Counts non-infant passengers from pickerViewModel rather than the filtered
                // passengers field, and passes that count minus one in the passenger-number slot;
                // with three adults and one infant the value is 2.
                indicator.setIndicatorText(pickerViewModel.getQuantityLabel(subGroup?.code ?: "", passengers.count() - 1, indicator.segmentReference, null, indicator.segmentReferences))
            }
        }
    }

    internal fun updateTotalPrice() {
        val total = pickerViewModel.getGroupTotal(getGroupName())
        val decimalCount = pickerViewModel.getRoundingFactor(pickerViewModel.getCurrency())
        // Unlike the unit-price line, which uses the symbol, this prefixes the raw currency code
        // to the formatted group total.
        root.findViewById<AppCompatTextView>(R.id.addon_picker_footer_total_price).text = "${pickerViewModel.getCurrency()} ${total.formatPrice(decimalCount)}"
    }
}
