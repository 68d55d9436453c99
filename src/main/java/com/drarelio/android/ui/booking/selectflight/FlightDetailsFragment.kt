/*
 * Shows the outbound journey held in SelectFlightViewModel inside a dialog, as a header card
 * followed by one card per segment. onCreateView inflates the fragment layout into binding, and
 * onViewCreated sets the dialog title and makes the left control dismiss the dialog.
 * onActivityCreated then builds the header from include_cart_journey and adds it to
 * binding.container. It fills segment_container with segment cards, putting layover text between
 * consecutive segments, and shows a ferry notice when any segment is a ferry leg. Both view models
 * are activity-scoped, so the dialog reads the selection made by the screen that opened it.
 */
package com.drarelio.android.ui.booking.selectflight

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.utils.TMADateUtils
import app.databinding.JourneyDetailsBinding
import app.databinding.JourneyItemBaseBinding
import app.databinding.SegmentBaseBinding
import java.util.TimeZone
import app.booking.utils.getFlightCodeForSegment
import app.booking.utils.getLocalizedValueByName
import app.booking.utils.isFerrySegment
import app.booking.utils.setBoldLinkText

class FlightDetailsFragment : BaseDialogFragmentHilt() {
    /**
     * Activity-scoped, so selectedOutbound must already be set before this dialog is shown.
     * Calling segments.first() or last() on an empty segment list throws NoSuchElementException.
     */
    private val selectFlightViewModel: SelectFlightViewModel by activityViewModels()
    private val cartViewModel: CartViewModel by activityViewModels()
    override fun analyticsViewName(): String = "select_flight_details_view"

    override fun size(): DIALOG_SIZE {
        return DIALOG_SIZE.DYNAMIC
    }

    /**
     * Runs after onCreateView and onViewCreated, so binding is initialized and requireView()
     * returns the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val journeyBinding: JourneyItemBaseBinding = DataBindingUtil.inflate(
            layoutInflater, R.layout.include_cart_journey, null, false
        )

        // Both containers are emptied before refilling, so cards from an earlier pass do not
        // remain next to the new ones.
        requireView().findViewById<LinearLayout>(R.id.journey_container).removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.segment_container).removeAllViews()
        journeyBinding.icon.setVisibility(View.GONE)
        journeyBinding.labelTwo.setVisibility(View.GONE)
        journeyBinding.journey = selectFlightViewModel.selectedOutbound
        journeyBinding.viewModel = cartViewModel
        val outboundFirstSegment: Segment = selectFlightViewModel.selectedOutbound.segments.first()
        journeyBinding.resetState()

        selectFlightViewModel.selectedOutbound.segments.let {
            // any stops at the first ferry segment. A single ferry leg anywhere in the journey is
            // enough to show the notice.
            val isFerrySegment = it.any { segment ->
                selectFlightViewModel.stationRepository.isFerrySegment(segment)
            }
            if (isFerrySegment) {
                requireView().findViewById<LinearLayout>(R.id.layoutFerryInfo).visibility =
                    View.VISIBLE

                val ferryInformation =
                    selectFlightViewModel.arbitraryValueRepository.getLocalizedValueByName(requireContext(),
                        "ferry_transfer_information"
                    )
                val ferryInfo =
                    selectFlightViewModel.arbitraryValueRepository.getLocalizedValueByName(requireContext(),
                        "cks_ferry_terms"
                    )
                // The two localized values are passed as a list in this order, together with the
                // notice string.
                requireView().findViewById<TextView>(R.id.tFerryInfo).setBoldLinkText(
                    requireActivity(),
                    getString(R.string.flight_selection_cks_ferry_information),
                    listOf(ferryInformation, ferryInfo),
                )
            } else {
                requireView().findViewById<LinearLayout>(R.id.layoutFerryInfo).visibility =
                    View.GONE
            }
        }

        val outboundLastSegment: Segment = selectFlightViewModel.selectedOutbound.segments.last()
        journeyBinding.executePendingBindings()

        // The header title gets the first segment's flight code, and the price slot gets the last
        // segment's code. For a one-segment journey both show the same code.
        journeyBinding.setTitle(selectFlightViewModel.selectedOutbound.segments.first().getFlightCodeForSegment(selectFlightViewModel.stationRepository))
        journeyBinding.setPrice(selectFlightViewModel.selectedOutbound.segments.last().getFlightCodeForSegment(selectFlightViewModel.stationRepository))
        binding.container.addView(journeyBinding.root)

        // Multi-segment journeys get collapsed cards with layover text. A single segment takes the
        // else branch, where it gets one expanded card and no bottom border.
        if (selectFlightViewModel.selectedOutbound.segments.size > 1) {
            // Multi-segment journey: mark ferry legs and add a card per segment with layover info
            requireView().findViewById<View>(R.id.flight_details_segment_bottom_border)
                .visibility = View.VISIBLE
            // Only the first two segments can change header icons: index 0 sets statusIcon and
            // index 1 sets flagIcon. Ferry legs at later indices leave the header unchanged.
            selectFlightViewModel.selectedOutbound.segments.forEachIndexed { index, segment ->
                if (index == 0 && selectFlightViewModel.stationRepository.isFerrySegment(segment)
                ) {
                    journeyBinding.statusIcon.setImageResource(R.drawable.ic_ferry)
                }
                if (index == 1 && selectFlightViewModel.stationRepository.isFerrySegment(segment)
                ) {
                    journeyBinding.flagIcon.setImageResource(R.drawable.ic_ferry)
                }
                // Each segment gets its own detached binding (null parent, not attached), which is
                // appended to segment_container at the end of the loop.
                val segmentBinding: JourneyDetailsBinding = DataBindingUtil.inflate(
                    layoutInflater, R.layout.include_cart_segment, null, false
                )

                segmentBinding.segment = segment
                segmentBinding.journey = selectFlightViewModel.selectedOutbound
                segmentBinding.isExpanded = false
                segmentBinding.resetState()
                segmentBinding.viewModel = cartViewModel
                segmentBinding.footerLayout.visibility = View.GONE
                segmentBinding.flagA =
                    selectFlightViewModel.stationRepository.isFerrySegment(segment)
                segmentBinding.departureTime =
                    segment.getFlightCodeForSegment(selectFlightViewModel.stationRepository)

                // Every segment except the last gets layover text describing the wait before the
                // next one. With three segments, indices 0 and 1 get layover text and index 2 does
                // not.
                if (index < selectFlightViewModel.selectedOutbound.segments.size - 1) {
                    segmentBinding.container.visibility = View.VISIBLE
                    val nextSegment: Segment = selectFlightViewModel.selectedOutbound.segments[index + 1]
                    segmentBinding.returnSegment = nextSegment
                    // Arrival and next departure are each read in their own station's time zone,
                    // so the gap is measured correctly even if the two stations differ in zone.
                    val origin: TimeZone =
                        selectFlightViewModel.getStationTimeZone(segment.destination)
                    val dest: TimeZone =
                        selectFlightViewModel.getStationTimeZone(nextSegment.origin)
                    val timeBetween: String = TMADateUtils.getDisplayedDuration(
                        origin, dest,
                        segment.arrival, nextSegment.departure,
                        formatDay = this@FlightDetailsFragment.getString(R.string.time_day_format),
                        formatHour = this@FlightDetailsFragment.getString(R.string.time_hours_format),
                        formatMinutes = this@FlightDetailsFragment.getString(R.string.time_minutes_format),
                    )
                    val destinationName = selectFlightViewModel.stationRepository.getStationName(
                        nextSegment.origin
                    )
                    // The layover template receives the formatted duration and the name of the
                    // station where the next segment departs.
                    val sb = SpannableStringBuilder(
                        resources.getString(
                            R.string.shopping_cart_flight_layover_description,
                            timeBetween,
                            destinationName
                        )
                    )
                    // Bolds the first occurrence of the duration text inside the formatted
                    // sentence. Only the duration is emphasised, not the station name.
                    sb.setSpan(
                        StyleSpan(Typeface.BOLD),
                        sb.indexOf(timeBetween),
                        sb.indexOf(timeBetween) + timeBetween.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    segmentBinding.aircraft.text = sb
                }

                requireView().findViewById<LinearLayout>(R.id.segment_container)
                    .addView(segmentBinding.root)
            }
        } else {
            // In the single-segment case a ferry leg is marked on arrowIcon instead of statusIcon.
            if (selectFlightViewModel.stationRepository.isFerrySegment(selectFlightViewModel.selectedOutbound.segments[0])
            )
                journeyBinding.arrowIcon.setImageResource(R.drawable.ic_ferry)
            // The single card is expanded (isExpanded = true), unlike the collapsed cards in the
            // multi-segment branch, and no journey or next segment is bound to it.
            val segmentBinding: JourneyDetailsBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.include_cart_segment, null, false
            )
            segmentBinding.segment = selectFlightViewModel.selectedOutbound.segments[0]
            segmentBinding.isExpanded = true
            segmentBinding.footerLayout.visibility = View.GONE
            segmentBinding.viewModel = cartViewModel
            requireView().findViewById<LinearLayout>(R.id.segment_container)
                .addView(segmentBinding.root)
            requireView().findViewById<View>(R.id.flight_details_segment_bottom_border).visibility =
                View.GONE
            // The outbound layout of the header card gets the flight_details_journey_bg background
            // only when the journey has one segment.
            journeyBinding.root.findViewById<ConstraintLayout>(R.id.layout_outbound)
                .setBackgroundResource(R.drawable.flight_details_journey_bg)
        }
    }

    companion object {
        const val DEFAULT = 0
    }

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SegmentBaseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. The returned root becomes the fragment's view, so the
        // requireView().findViewById calls search this layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_flight_details, null, false)
        // Lets data-bound LiveData expressions in the layout follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets up the shared dialog header: a fixed title, the right control hidden, and the left
     * control shown as the close button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.dialog_title)
            .setText(getString(R.string.flight_selection_flight_details_title))
        requireView().findViewById<ConstraintLayout>(R.id.dialog_right_control).visibility =
            View.GONE
        requireView().findViewById<RelativeLayout>(R.id.dialog_left_control).visibility =
            View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.dialog_left_control)
            .setOnClickListener { dismiss() }
    }
}
