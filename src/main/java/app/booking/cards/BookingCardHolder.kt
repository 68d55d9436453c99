/*
 * Builds one booking card view and fills it from a BookingCard for a trip list. The constructor
 * inflates the card layout once, and bind() can then run again on the same view for any card.
 * bind() sets the route, times and status, and the background and upsell panel when a saved
 * Booking exists. It then picks the action buttons from the cancel state, the balance and the
 * check-in data, and ends in bindSegments(), which draws a one-leg or two-leg route strip.
 * viewCache and upsellHolder live across binds, so each bind resets the views it may have changed
 * before.
 */
package app.booking.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat as ContextColors
import com.google.gson.Gson
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardSegment
import com.pritarel.tma.base.models.booking.BookingStatus
import com.pritarel.tma.base.models.flight.SegmentInfo
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.repository.StationRepository
import androidx.core.content.res.ResourcesCompat as ResourceCompat
import com.bumptech.glide.Glide
import app.booking.utils.getDayOffsetLabel
import app.booking.utils.getFlightCodeForCard
import app.booking.utils.isChinaStation
import app.booking.utils.isFerrySegment
import app.booking.listeners.UpsellViewHolder
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds one inflated card plus the upsell sub-view it may add; bookingCards and booking are
 * replaced on each bind, while isCompact is fixed for the holder's life and turns off the
 * saved-booking part of bind.
 */
class BookingCardHolder(
    val viewModel: BookingDetailViewModel,
    var bookingCards: List<BookingCard>,
    val inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToRoot: Boolean = false,
    val isCompact: Boolean = false,
    val listener: BookingCardAdapter.BookingActionListener?
) {
    /**
     * Inflated once at construction, with the caller's parent and attachToRoot passed to the
     * inflater; every later lookup searches this view.
     */
    val itemView: View = inflater.inflate(R.layout.home_item_booking_card, parent, attachToRoot)
    /**
     * Set only by a non-compact bind, to the saved booking for the card's reference or null; in
     * compact mode it keeps its earlier value, which starts as null.
     */
    var booking: Booking? = null
    /**
     * Non-null only while an upsell view sits in upsell_container; bind creates it once, re-binds
     * it on later calls and clears it together with the container.
     */
    var upsellHolder: UpsellViewHolder? = null

    // ------------------------------------------------------------------ //
    // Cache view
    // ------------------------------------------------------------------ //
    val viewCache = mutableMapOf<Int, View>()

    /**
     * A found view is stored under its id and served from the map afterwards; a missing id returns
     * null and is not stored, so it is searched again on the next call. The map is never cleared.
     */
    fun findCachedViewById(id: Int): View? =
        viewCache.getOrPut(id) { itemView.findViewById(id) ?: return null }

    // ------------------------------------------------------------------ //
    // Binder Segments
    // ------------------------------------------------------------------ //
    fun bindSegments(segments: List<BookingCardSegment>) {
        // Only one and two segments are handled; any other size leaves both route layouts and
        // icons as the last bind set them.
        when (segments.size) {
            1 -> {
                itemView.findViewById<ConstraintLayout>(R.id.layout_direct).apply {
                    visibility = View.VISIBLE
                }
                itemView.findViewById<AppCompatTextView>(R.id.tDirectFlight).apply {
                    // With one leg, the direct layout shows that leg's flight code and the
                    // two-segment layout is hidden.
                    text = segments.first().getFlightCodeForCard(viewModel.stationRepository)
                }
                itemView.findViewById<ConstraintLayout>(R.id.layout_2segment).apply {
                    visibility = View.GONE
                }
                // The icon shows a ferry when the repository calls the origin-destination pair a
                // ferry segment, and a plane otherwise.
                if (viewModel.stationRepository.isFerrySegment(Segment(
                        segments.first().origin,
                        segments.first().destination
                        ))
                ) {
                    itemView.findViewById<ImageView>(R.id.iDirectPlane)
                        .setImageResource(R.drawable.ic_ferry)
                } else {
                    itemView.findViewById<ImageView>(R.id.iDirectPlane)
                        .setImageResource(R.drawable.ic_plane_right_purple)
                }
            }

            2 -> {
                itemView.findViewById<ConstraintLayout>(R.id.layout_direct).apply {
                    visibility = View.GONE
                }
                itemView.findViewById<ConstraintLayout>(R.id.layout_2segment).apply {
                    visibility = View.VISIBLE
                }
                // The stop label is the first leg's destination, so legs A to B and B to C show B.
                itemView.findViewById<AppCompatTextView>(R.id.tStop).apply {
                    text = segments.first().destination
                }
                itemView.findViewById<AppCompatTextView>(R.id.tFirstSeg).apply {
                    text = segments.first().getFlightCodeForCard(viewModel.stationRepository)
                }
                itemView.findViewById<AppCompatTextView>(R.id.tSecondSeg).apply {
                    text = segments.last().getFlightCodeForCard(viewModel.stationRepository)
                }

                if (viewModel.stationRepository.isFerrySegment(Segment(
                        segments.first().origin,
                        segments.first().destination
                        ))
                ) {
                    itemView.findViewById<ImageView>(R.id.iFirstSeg)
                        .setImageResource(R.drawable.ic_ferry)
                } else {
                    itemView.findViewById<ImageView>(R.id.iFirstSeg)
                        .setImageResource(R.drawable.ic_plane_right_purple)
                }

                // Each leg's icon is chosen on its own, so a ferry leg followed by a flight shows
                // one ferry and one plane.
                if (viewModel.stationRepository.isFerrySegment(Segment(
                        segments.last().origin,
                        segments.last().destination
                        ))
                ) {
                    itemView.findViewById<ImageView>(R.id.iSecondSeg)
                        .setImageResource(R.drawable.ic_ferry)
                } else {
                    itemView.findViewById<ImageView>(R.id.iSecondSeg)
                        .setImageResource(R.drawable.ic_plane_right_purple)
                }
            }
        }
    }

    // ------------------------------------------------------------------ //
    // Binder main
    // ------------------------------------------------------------------ //
    fun bind(
        bookingCards: List<BookingCard>,
        index: Int,
        stationRepository: StationRepository,
        isHighlighted: Boolean = false
    ) {
        // Replaces the stored list before reading it; index must be in range, or the list access
        // throws.
        this.bookingCards = bookingCards
        val card = bookingCards[index]
        // A null balanceDue counts as zero, so the booking is paid; a balance of 12.50 is unpaid,
        // while zero or a negative balance is paid.
        val isBalancePaid = (card.balanceDue ?: BigDecimal.ZERO) <= BigDecimal.ZERO

        // Compact cards skip the repository lookup, the background colour and the upsell panel;
        // they keep whatever those views showed before.
        if (!isCompact) {
            // The card's reference looks up the saved booking; when none is found, the else branch
            // below sets the default gray and removes any upsell.
            val realBooking = viewModel.bookingRepository.getSavedBooking(card.reference)
            this.booking = realBooking

            if (realBooking != null) {
                this.bookingCards.any {
                    it.reference == card.reference && it.journey.reference == card.journey.reference
                }

                // ---------- COLOR ----------
                if (isHighlighted) {
                    // A highlighted card gets bg_gray and any other card gets trips_gray; both
                    // colours are set explicitly because the view may have been highlighted on an
                    // earlier bind.
                    itemView.findViewById<CardView>(R.id.detail_card)
                        .setCardBackgroundColor(ResourceCompat.getColor(itemView.resources, R.color.bg_gray, null))
                } else {
                    itemView.findViewById<CardView>(R.id.detail_card)
                        .setCardBackgroundColor(ResourceCompat.getColor(itemView.resources, R.color.trips_gray, null))
                }

                // ---------- UPSELL ----------
                val hasAllowance = card.mmbAllowance?.state == true
                val hasMeal = card.mmbMealAllowance?.state == true

                // The upsell shows only on a paid booking whose baggage or meal allowance state is
                // true; if either condition fails, the existing panel is removed.
                if (isBalancePaid && (hasAllowance || hasMeal)) {
                    if (upsellHolder == null) {
                        // The upsell layout is inflated without attaching so it can be added to
                        // the container by hand; the holder wraps that inflated view with the
                        // saved booking and this card.
                        val upsellContainer = findCachedViewById(R.id.upsell_container) as FrameLayout?
                        val upsellView = inflater.inflate(R.layout.upsell_view, upsellContainer, false)
                        itemView.findViewById<FrameLayout>(R.id.upsell_container)?.addView(upsellView)
                        upsellHolder = UpsellViewHolder(
                            containerView = upsellView,
                            bookingDetailViewModel = viewModel,
                            mBooking = realBooking,
                            mBookingCard = card,
                            from = "",
                            listener = listener
                        )
                        // A new holder is bound at once with the same booking and card that the
                        // reuse path passes.
                        upsellHolder?.bind(realBooking, card)
                    } else {
                        upsellHolder?.bind(realBooking, card)
                    }
                } else {
                    if (upsellHolder != null) {
                        (findCachedViewById(R.id.upsell_container) as FrameLayout).removeAllViews()
                        // The holder is dropped along with the container's children, so the next
                        // qualifying bind inflates a fresh upsell view.
                        upsellHolder = null
                    }
                }
            } else {
                itemView.findViewById<CardView>(R.id.detail_card)
                    .setCardBackgroundColor(ResourceCompat.getColor(itemView.resources, R.color.trips_gray, null))
                if (upsellHolder != null) {
                    (findCachedViewById(R.id.upsell_container) as FrameLayout).removeAllViews()
                    upsellHolder = null
                }
            }
        }

        // Both first() and last() throw on an empty segment list, so bind needs at least one
        // segment; a multi-leg journey shows its first origin and its final destination.
        val origin = card.journey.segments.first().origin
        val destination = card.journey.segments.last().destination

        // ---------- BASIC INFO ----------
        itemView.findViewById<AppCompatTextView>(R.id.booking_reference).text = card.reference

        // A new formatter with the device locale prints the first leg's departure date as short
        // weekday, then day/month/year.
        itemView.findViewById<AppCompatTextView>(R.id.text_departure_date)
            .let { dateTextView ->
                dateTextView.text = SimpleDateFormat("EEE, dd/MM/yyyy", Locale.getDefault())
                    .format(card.journey.segments.first().getDepartureDate())
            }

        itemView.findViewById<AppCompatTextView>(R.id.text_departure)
            .text = itemView.context.getString(R.string.booking_card_station_format, origin)

        itemView.findViewById<AppCompatTextView>(R.id.text_arrival)
            .text = itemView.context.getString(R.string.booking_card_station_format, destination)

        // ---------- SUMMARY TEXT ----------
        val stopOver = if (card.journey.segments.count() - 1 == 0) {
            itemView.context.resources.getString(R.string.flight_selection_direct)
        } else {
            itemView.context.resources.getString(
                R.string.flight_selection_indirect, (card.journey.segments.count() - 1).toString()
            )
        }

        // Terminal, stop text and journey duration are joined into one string; the duration uses
        // the first origin's and the last destination's time zones, looked up with firstOrNull and
        // lastOrNull.
        val subSummary = itemView.context.getString(
            R.string.my_trips_terminal,
            card.departureTerminal,
            stopOver,
            card.journey.getDuration(
                viewModel.stationRepository.getStationTimeZone(card.journey.segments.firstOrNull()?.origin),
                viewModel.stationRepository.getStationTimeZone(card.journey.segments.lastOrNull()?.destination)
            )
        )

        // ---------- IMAGE ----------
        Glide.with(itemView.context)
            .load(stationRepository.getStation(card.journey.segments.last().destination)
                .images.LARGE)
            .placeholder(R.drawable.home_station_placeholder)
            .into(findCachedViewById(R.id.destination_image) as ImageView)

        // ---------- SUMMARY ----------
        itemView.findViewById<TextView>(R.id.text_summary).text = subSummary

        // City names come from the passed stationRepository by station code, while other lookups
        // in this method use the view model's repository.
        itemView.findViewById<AppCompatTextView>(R.id.text_departure_city)
            .text = stationRepository.getStationName(card.journey.segments.first().origin)

        itemView.findViewById<AppCompatTextView>(R.id.text_arrival_city)
            .text = stationRepository.getStationName(card.journey.segments.last().destination)

        // Both times use DATE_HOUR_MINUTES: departure from the first leg's std and arrival from
        // the last leg's sta.
        itemView.findViewById<AppCompatTextView>(R.id.text_depart_time)
            .let { dateTextView ->
                dateTextView.text = TMADateUtils.formatTime(
                    card.journey.segments.first().std,
                    TMADateUtils.DATE_HOUR_MINUTES
                )
            }

        itemView.findViewById<AppCompatTextView>(R.id.text_arrival_time)
            .text = TMADateUtils.formatTime(
            card.journey.segments.last().sta,
            TMADateUtils.DATE_HOUR_MINUTES
        )

        // The offset label compares the first departure date with the last arrival date; the !!
        // operators throw if either date is null.
        itemView.findViewById<AppCompatTextView>(R.id.text_arrival_time_plus_one)
            .let { dateTextView ->
                val fs = card.journey.segments.first()
                dateTextView.text = getDayOffsetLabel(
                    fs.getDepartureDate()!!,
                    card.journey.segments.last().getArrivalDate()!!
                )
            }

        (findCachedViewById(R.id.flight_segment_status) as AppCompatTextView)
            .apply {
                // A departed card reads arrived once the last leg's sta is before now in its time
                // zone, and departed until then; a card that has not departed always reads on
                // time.
                text = if (card.departed) {
                    if (TMADateUtils.isBeforeNowWithTimeZone(card.journey.segments.last().sta)) {
                        itemView.context.getString(R.string.arrived)
                    } else {
                        itemView.context.getString(R.string.departed)
                    }
                } else {
                    itemView.context.getString(R.string.on_time)
                }
            }


        // ---------- MANAGE & ACTION ----------
        itemView.findViewById<Button>(R.id.button_manage)
            .setOnClickListener { listener?.onItineraryClicked(card) }


        // 1. Kiểm tra trạng thái hủy
        val isCanceled = card.journey.segments.any { it.status == BookingStatus.CANCELED.value }

        // A canceled leg wins over an unpaid balance, and an unpaid balance wins over check-in.
        // The manage button's click was just set to open the itinerary, and only the unpaid,
        // travel-docs, compact and boarding-pass paths replace that listener.
        if (isCanceled) {
            // --- TRƯỜNG HỢP 1: ĐÃ BỊ HỦY ---
            itemView.findViewById<LinearLayout>(R.id.linearLayout14).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.flight_canceled_layout).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.flight_canceled_layout).isEnabled = false

            // The message string is passed through String.format without arguments.
            itemView.findViewById<TextView>(R.id.flight_canceled).text = String.format(
                itemView.context.resources.getString(R.string.flight_canceled_msg)
            )
        }
        else if (!isBalancePaid) {
            // An unpaid booking turns the manage button into a filled pay button and hides both
            // check-in views.
            itemView.findViewById<LinearLayout>(R.id.linearLayout14).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.flight_canceled_layout).visibility = View.GONE

            // Nút Manage
            itemView.findViewById<Button>(R.id.button_manage).apply {
                visibility = View.VISIBLE
                text = context.getText(R.string.booking_card_pay)
                background = context.getDrawable(R.drawable.purple_button)
                setTextColor(ContextColors.getColorStateList(context, R.color.flyone_button_text))

                setOnClickListener {
                    // Both comparisons pass only when isConfirmedChangeFee is null, or
                    // fareClassOfService is null. Flags [true, null] send the tap to seat
                    // management, while [true, false] send it to payment.
                    val shouldAllowContinuePayment =
                        card.journey.segments.any { segment: BookingCardSegment ->
                            segment.fareClassOfService?.isConfirmedChangeFee != true
                                    && segment.fareClassOfService?.isConfirmedChangeFee != false
                        }

                    if (shouldAllowContinuePayment) {
                        listener?.onSeatManageClick(card)
                    } else {
                        listener?.onPaymentClicked(card)
                    }
                }
            }

            itemView.findViewById<Button>(R.id.button_check_in).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.button_unavailable).visibility = View.GONE
        }
        else {
            // --- TRƯỜNG HỢP 3: KHÔNG CÓ ACTION (MANAGE TRAVEL DOCS) ---
            // Nếu Checkin và Boarding đều false
            if (!card.bookingCardButtons.checkin && !card.bookingCardButtons.boardingpass) {
                // A paid booking with neither check-in nor boarding pass allowed gets an outlined
                // button that opens travel documents, and the check-in views are hidden.
                itemView.findViewById<LinearLayout>(R.id.linearLayout14).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.flight_canceled_layout).visibility = View.GONE

                itemView.findViewById<Button>(R.id.button_manage).apply {
                    visibility = View.VISIBLE
                    text = context.getText(R.string.booking_card_manage)
                    background = context.getDrawable(R.drawable.purple_stroke_button)
                    setTextColor(ContextColors.getColorStateList(context, R.color.colorPrimary))

                    setOnClickListener {
                        listener?.onManageTravelDocumentsClick(card)
                    }
                }

                itemView.findViewById<Button>(R.id.button_check_in).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.button_unavailable).visibility = View.GONE
            }
            else {
                // --- Check in / Boarding Pass / Check in not allowed ---
                val gson = Gson()
                gson.toJson(booking?.segmentInfo)

                // This is the booking's segment info whose segmentRef equals the journey
                // reference; it is null when booking is null or nothing matches, and then every
                // "== true" test below is false.
                val segmentInfo = booking?.segmentInfo?.firstOrNull { it: SegmentInfo ->
                    card.journey.reference == it.segmentRef
                }

                itemView.findViewById<LinearLayout>(R.id.linearLayout14).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.flight_canceled_layout).visibility = View.GONE

                // The manage button returns to the outlined style because an earlier bind of this
                // view may have set the pay style; its click keeps the itinerary listener unless a
                // branch below changes it.
                itemView.findViewById<Button>(R.id.button_manage).apply {
                    visibility = View.VISIBLE
                    text = context.getText(R.string.booking_card_manage)
                    background = context.getDrawable(R.drawable.purple_stroke_button)
                    setTextColor(ContextColors.getColorStateList(context, R.color.colorPrimary))
                }

                // Both action views are hidden first, and at most one branch below shows one
                // again.
                itemView.findViewById<Button>(R.id.button_check_in).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.button_unavailable).visibility = View.GONE

                // Compact cards stop here after binding the route strip, so the bindSegments call
                // at the end of bind is not reached twice.
                if (isCompact) {
                    itemView.findViewById<Button>(R.id.button_manage)
                        .setOnClickListener {
                            listener?.onItineraryClicked(card)
                        }
                    itemView.findViewById<Button>(R.id.button_check_in).visibility = View.GONE
                    bindSegments(card.journey.segments)
                    return
                }

                // When check-in is enabled and a boarding pass is allowed, both buttons lead to
                // the boarding pass; only the second button's label changes.
                if (segmentInfo?.checkInEnabled == true && card.bookingCardButtons.boardingpass) {
                    itemView.findViewById<Button>(R.id.button_manage)
                        .setOnClickListener {
                            listener?.onBoardingPassClicked(card)
                        }

                    // segmentInfo is non-null here, because checkInEnabled was true. With no
                    // unchecked-in passengers the label reads boarding pass, and otherwise it
                    // reads check in.
                    if (segmentInfo?.hasUncheckedInPassengers() != true) {
                        (findCachedViewById(R.id.button_check_in) as Button).apply {
                            text = itemView.context.getString(R.string.boarding_pass_title)
                            visibility = View.VISIBLE
                            setOnClickListener {
                                listener?.onBoardingPassClicked(card)
                            }
                        }
                    } else {
                        itemView.findViewById<Button>(R.id.button_check_in).apply {
                            visibility = View.VISIBLE
                            text = itemView.context.getString(R.string.check_in_title)
                            setOnClickListener {
                                listener?.onBoardingPassClicked(card)
                            }
                        }
                    }
                } else if (segmentInfo?.checkInEnabled == true && segmentInfo?.hasUncheckedInPassengers() == true) {
                    // Check-in is enabled, a boarding pass is not allowed, and some passenger is
                    // still unchecked, so the button opens check-in.
                    itemView.findViewById<Button>(R.id.button_check_in).apply {
                        visibility = View.VISIBLE
                        text = itemView.context.getString(R.string.check_in_title)
                        setOnClickListener {
                            listener?.onCheckInClicked(card)
                        }
                    }
                } else if (segmentInfo?.checkInEnabled == false && !card.bookingCardButtons.boardingpass) {
                    // Check-in is disabled and no boarding pass is allowed: a disabled panel is
                    // shown, and the checks below pick its text or swap it for a live check-in
                    // button.
                    itemView.findViewById<LinearLayout>(R.id.button_unavailable).apply {
                        visibility = View.VISIBLE
                        isEnabled = false
                    }

                    // A China origin, or equal start and end dates (which includes both being
                    // empty), gives the not-allowed text with the counter hint.
                    if (viewModel.stationRepository.isChinaStation(origin) || card.checkedInStartDate == card.checkedInEndDate) {
                        (findCachedViewById(R.id.button_unavailable_text) as TextView).apply {
                            text = itemView.context.getString(R.string.booking_card_check_in_not_allowed)
                        }
                        (findCachedViewById(R.id.button_unavailable_sub_text) as TextView).apply {
                            text = itemView.context.getString(R.string.booking_card_proceed_to_counter)
                        }
                    } else if (card.checkedInStartDate.isNotEmpty() && TMADateUtils.parseTime(segmentInfo?.checkInStart, TMADateUtils.SERVER_DATE_FORMAT).after(Date())) {
                        (findCachedViewById(R.id.button_unavailable_text) as TextView).apply {
                            // Reached when the card has a start date and segmentInfo's
                            // checkInStart, parsed in server format, is after now. The countdown
                            // itself is computed from the card's checkedInStartDate in the first
                            // origin's time zone.
                            text = itemView.context.getString(R.string.check_in_title)
                        }
                        (findCachedViewById(R.id.button_unavailable_sub_text) as TextView).apply {
                            text = itemView.context.getString(R.string.booking_card_open_in) + " " +
                                    TMADateUtils.getHoursAndMinutesDifferenceFromNow(
                                        "",
                                        stationRepository.getStationTimeZone(card.journey.segments.first().origin),
                                        card.checkedInStartDate
                                    )
                        }
                    } else if (card.checkedInEndDate.isNotEmpty() && TMADateUtils.parseTime(segmentInfo?.checkInEnd, TMADateUtils.SERVER_DATE_FORMAT).before(Date())) {
                        (findCachedViewById(R.id.button_unavailable_text) as TextView).apply {
                            // Reached when the card has an end date and segmentInfo's checkInEnd,
                            // parsed in server format, is already past: check-in is shown as
                            // closed.
                            text = itemView.context.getString(R.string.booking_card_check_in_not_allowed)
                        }
                        (findCachedViewById(R.id.button_unavailable_sub_text) as TextView).apply {
                            text = itemView.context.getString(R.string.booking_card_proceed_to_counter)
                        }
                    } else {
                        // No window check rules check-in out, so the disabled panel is hidden and
                        // a working check-in button is shown in its place.
                        itemView.findViewById<LinearLayout>(R.id.button_unavailable).visibility = View.GONE
                        itemView.findViewById<Button>(R.id.button_check_in).visibility = View.VISIBLE
                        itemView.findViewById<Button>(R.id.button_check_in).apply {
                            text = itemView.context.getString(R.string.check_in_title)
                        }
                        itemView.findViewById<Button>(R.id.button_check_in)
                            .setOnClickListener {
                                listener?.onCheckInClicked(card)
                            }
                    }
                } else if (card.bookingCardButtons.boardingpass) {
                    // Only the boarding-pass flag applies, so the second button opens the boarding
                    // pass, while the manage button keeps the itinerary listener.
                    itemView.findViewById<Button>(R.id.button_check_in).apply {
                        visibility = View.VISIBLE
                        text = itemView.context.getString(R.string.boarding_pass_title)
                    }
                    (findCachedViewById(R.id.button_check_in) as Button).setOnClickListener {
                        listener?.onBoardingPassClicked(card)
                    }
                }
            }
        }
        // Every path except the compact early return reaches this call, including the canceled and
        // unpaid paths, so the route strip always matches the current card.
        bindSegments(card.journey.segments)
    }
}
