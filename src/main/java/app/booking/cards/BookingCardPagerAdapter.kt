/*
 * Builds one booking card page per journey of a single booking for a ViewPager. instantiateItem
 * inflates the card layout and reads the BookingCard and journey at the same index. It fills in
 * route, times, terminal and status text, then picks which action buttons or notices to show from
 * cancellation, balance due and check-in state. Button taps go back to OnMyBookingCardListener
 * with the page position. Station names, time zones and ferry detection come from the view model's
 * station repository, and the inflated view itself serves as the page key.
 */
package app.booking.cards

import android.content.Context
import android.util.TypedValue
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
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import app.booking.utils.getDayOffsetLabel
import app.booking.utils.getFlightCodeForSegment
import app.booking.utils.isChinaStation
import app.booking.utils.isFerrySegment
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingStatus
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.utils.TMADateUtils
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * getCount counts booking.journeys, but pages also read bookingCards at the same index, so
 * bookingCards must hold at least one entry per journey or instantiateItem throws
 * IndexOutOfBoundsException for the later pages.
 */
class BookingCardPagerAdapter(
    private val context: Context?,
    internal val booking: Booking,
    private val bookingCards: MutableList<BookingCard>,
    private val bookingDetailViewModel: BookingDetailViewModel,
    val onMyBookingCardListener: OnMyBookingCardListener,
    val bookingCardListener: BookingCardAdapter.BookingActionListener
) : PagerAdapter() {

    /**
     * Card buttons report taps here with the page index: onPositionSelected for boarding pass
     * taps, onBookingAction for pay and check-in taps.
     */
    interface OnMyBookingCardListener {
        fun onPositionSelected(position: Int)
        fun onBookingAction(booking: Booking, position: Int)
    }

    /**
     * Identity comparison works because instantiateItem returns the inflated root view itself as
     * the page key.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    /**
     * One page per journey; an empty journey list gives zero pages.
     */
    override fun getCount(): Int {
        return booking.journeys.size
    }

    /**
     * Each call inflates a fresh view, so no state carries over between pages; every visibility
     * not set below keeps its layout default.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.home_item_booking_card, container, false) as ViewGroup
        val model = bookingCards[position]
        // A missing balance counts as zero, so hasBalance is true only for a strictly positive
        // amount; zero or negative shows no pay button.
        val balance = if (model.balanceDue !== null) model.balanceDue!! else BigDecimal.ZERO
        val hasBalance = balance > BigDecimal.ZERO
        val llMain = rootView.findViewById<LinearLayout>(R.id.detail_linear)
        val bgDrawable =
            ContextCompat.getDrawable(rootView.context, R.drawable.partially_gray_bg)
        llMain.background = bgDrawable
        // The card is flattened (no corner radius, no elevation, transparent) so the gray
        // background drawn on detail_linear shows through.
        rootView.findViewById<CardView>(R.id.detail_card).radius = 0f
        rootView.findViewById<CardView>(R.id.detail_card).cardElevation = 0f
        rootView.findViewById<CardView>(R.id.detail_card).setBackgroundColor(ResourcesCompat.getColor(rootView.resources, R.color.transparent, null))

        // Both start hidden; the upsell container is shown again below only when the MMB allowance
        // state is true, so this order must be kept.
        rootView.findViewById<FrameLayout>(R.id.upsell_container).visibility = View.GONE
        rootView.findViewById<ImageView>(R.id.destination_image).visibility = View.GONE

        // The root view's current top and bottom positions are reused unchanged as the vertical
        // margins of the content box.
        val topMargin = rootView.top
        val bottomMargin = rootView.bottom
        val horizontalMarginInDp = 16
        // 16 dp becomes whole pixels through the display density, for example 32 px at density
        // 2.0; toInt drops any fraction.
        val horizontalMarginInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            horizontalMarginInDp.toFloat(),
            context?.resources?.displayMetrics
        ).toInt()


        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        layoutParams.setMargins(
            horizontalMarginInPixels,
            topMargin,
            horizontalMarginInPixels,
            bottomMargin
        )
        val clMainContent = rootView.findViewById<ConstraintLayout>(R.id.booking_item_box)
        clMainContent.layoutParams = layoutParams

        if (model.mmbAllowance?.state == true) {
            rootView.findViewById<FrameLayout>(R.id.upsell_container).visibility = View.VISIBLE
        }

        // The departure date comes from the first segment, so a multi-leg journey shows the day it
        // starts.
        val departDate = bookingCards[position].journey.segments.first().getDepartureDate()
        val journey = bookingCards[position].journey
        // Duration is measured from the first segment's origin time zone to the last segment's
        // destination time zone, so legs crossing zones are counted in local terms at each end.
        val durationText = journey.getDuration(
            bookingDetailViewModel.stationRepository.getStationTimeZone(model.journey.segments.firstOrNull()?.origin),
            bookingDetailViewModel.stationRepository.getStationTimeZone(journey.segments.lastOrNull()?.destination)
        )
        // Stops are segments minus one: one segment picks the direct label, while three segments
        // pass "2" into the indirect string.
        val transitTime = booking.journeys[position].segments.size - 1
        val transitText = if (transitTime ==0 )
            rootView.context.resources.getString(R.string.flight_selection_direct) else
            rootView.context.resources.getString(R.string.flight_selection_indirect, transitTime.toString())
        // A null departure terminal shows as a dash in the summary.
        val terminalText = if (model.departureTerminal == null) "-" else model.departureTerminal
        // The summary joins terminal, stop text and duration into one formatted string.
        val summaryText = rootView.context?.getString(R.string.my_trips_terminal, terminalText, transitText, durationText)


        rootView.findViewById<AppCompatTextView>(R.id.booking_reference).text =
            booking.reference
        // The day name and numeric date use the device locale.
        rootView.findViewById<AppCompatTextView>(R.id.text_departure_date).text =
            SimpleDateFormat(
                "EEE, dd/MM/yyyy", Locale.getDefault()
            ).format(departDate)

        val departureTime = rootView.findViewById<AppCompatTextView>(R.id.text_depart_time)
        // The shown departure time comes from the first segment's std field.
        departureTime.text = TMADateUtils.formatTime(
            bookingCards[position].journey.segments.first().std,
            TMADateUtils.DATE_HOUR_MINUTES
        )

        rootView.findViewById<AppCompatTextView>(R.id.text_departure_city).text =
            (bookingDetailViewModel.stationRepository.getStationName(
                booking.journeys[position].segments.first().origin
            ))

        rootView.findViewById<AppCompatTextView>(R.id.text_departure).text =
            (rootView.context?.getString(
                R.string.booking_card_station_format,
                booking.journeys[position].segments.first().origin
            ))

        rootView.findViewById<AppCompatTextView>(R.id.text_arrival_city).text =
            (bookingDetailViewModel.stationRepository.getStationName(
                booking.journeys[position].segments.last().destination
            ))

        rootView.findViewById<AppCompatTextView>(R.id.text_arrival_time).text =
            (TMADateUtils.formatTime(
                booking.journeys[position].segments.last().arrival,
                TMADateUtils.DATE_HOUR_MINUTES
            ))
        // The first segment's departure and the last segment's arrival are parsed so the label can
        // show a day offset when arrival lands on a later day.
        val departureDateTimeObject = TMADateUtils.parseTime(
            booking.journeys[position].segments.first().departure, TMADateUtils.SERVER_DATE_FORMAT
        )
        val arrivalDateTimeObject = TMADateUtils.parseTime(
            booking.journeys[position].segments.last().arrival, TMADateUtils.SERVER_DATE_FORMAT
        )
        rootView.findViewById<AppCompatTextView>(R.id.text_arrival_time_plus_one)
            .text = (getDayOffsetLabel(departureDateTimeObject, arrivalDateTimeObject))


        rootView.findViewById<AppCompatTextView>(R.id.text_arrival).text =
            (rootView.context?.getString(
                R.string.booking_card_station_format,
                booking.journeys[position].segments.last().destination
            ))

        rootView.findViewById<TextView>(R.id.text_summary).text =
            summaryText

        val statusLabel = rootView.findViewById<AppCompatTextView>(R.id.flight_segment_status)
        // A departed card reads arrived once the last segment's sta is in the past and departed
        // before that; a card not yet departed always reads on time.
        statusLabel.text = if (model.departed) {
            if (TMADateUtils.isBeforeNowWithTimeZone(model.journey.segments.last().sta)) {
                rootView.context?.getString(R.string.arrived)
            } else {
                rootView.context?.getString(R.string.departed)
            }
        } else {
            rootView.context?.getString(R.string.on_time)
        }

        ///////////// flight_canceled_layout visibility //////////////////////
        var active = true
        // A single canceled segment marks the whole journey inactive; the loop runs to the end,
        // but once false the flag never turns true again.
        for (segment in booking.journeys[position].segments) {
            if (segment.status == BookingStatus.CANCELED.value)
                active = false
        }
        // A canceled journey shows only the cancel notice: the manage button and the action row
        // are hidden, so none of the balance or check-in logic below applies.
        if (!active) { //on flight cancel
            rootView.findViewById<Button>(R.id.button_manage).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.linearLayout14).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.flight_canceled_layout).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.flight_canceled_layout).isEnabled = false
            var cancelText = rootView.context.resources.getString(R.string.flight_canceled_msg)
            rootView.findViewById<TextView>(R.id.flight_canceled).text = String.format(cancelText)

        } else {
            // An outstanding balance outranks check-in: the card offers only a pay action and
            // hides check-in and the unavailable notice.
            if (hasBalance) {
                rootView.findViewById<LinearLayout>(R.id.linearLayout14).visibility =
                    View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.flight_canceled_layout).visibility =
                    View.GONE

                rootView.findViewById<Button>(R.id.button_manage).visibility =
                    View.VISIBLE
                rootView.findViewById<Button>(R.id.button_check_in).visibility =
                    View.GONE
                rootView.findViewById<LinearLayout>(R.id.button_unavailable).visibility =
                    View.GONE

                // The manage button is turned into a purple pay button whose tap reports
                // onBookingAction for this booking and page.
                rootView.findViewById<Button>(R.id.button_manage)
                    .setText(rootView.context.getText(R.string.booking_card_pay))
                rootView.findViewById<Button>(R.id.button_manage)
                    .background = rootView.context.getDrawable(R.drawable.purple_button)
                rootView.findViewById<Button>(R.id.button_manage)
                    .setTextColor(
                        ContextCompat.getColorStateList(
                            rootView.context,
                            R.color.flyone_button_text
                        )
                    )
                rootView.findViewById<Button>(R.id.button_manage)
                    .setOnClickListener {
                        onMyBookingCardListener.onBookingAction(booking, position)
                    }
            } else if (model.bookingCardButtons.checkin || model.bookingCardButtons.boardingpass) {
                // This branch runs when nothing is owed and the card allows check-in or has a
                // boarding pass.
                rootView.findViewById<LinearLayout>(R.id.linearLayout14).visibility =
                    View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.flight_canceled_layout).visibility =
                    View.GONE

                // With a boarding pass, manage is styled as an outlined boarding pass button; its
                // tap handler is set only in the first when branch below.
                if (model.bookingCardButtons.boardingpass) {
                    rootView.findViewById<Button>(R.id.button_manage).visibility =
                        View.VISIBLE
                    rootView.findViewById<Button>(R.id.button_manage)
                        .background =
                        rootView.context.getDrawable(R.drawable.purple_stroke_button)
                    rootView.findViewById<Button>(R.id.button_manage)
                        .setTextColor(
                            ContextCompat.getColorStateList(
                                rootView.context,
                                R.color.colorPrimary
                            )
                        )
                    rootView.findViewById<Button>(R.id.button_manage)
                        .setText(rootView.context.getString(R.string.boarding_pass_title))
                } else {
                    rootView.findViewById<Button>(R.id.button_manage).visibility =
                        View.GONE
                }
                // Check-in and the unavailable notice start hidden; the when branches below show
                // the ones they need.
                rootView.findViewById<Button>(R.id.button_check_in).visibility =
                    View.GONE
                rootView.findViewById<LinearLayout>(R.id.button_unavailable).visibility =
                    View.GONE
                // Segment info is matched by the first segment's reference; if none matches it
                // stays null, and then only the last when branch can apply.
                val segmentRef = booking.journeys[position].segments.first().reference
                var segmentInfo = booking.segmentInfo.firstOrNull { it.segmentRef == segmentRef }

                // This is the default label; the boarding pass branches below relabel the check-in
                // button.
                rootView.findViewById<Button>(R.id.button_check_in)
                    .setText(rootView.context.getString(R.string.check_in_title))
                // Branches are tried in order and only the first match runs. For example, reaching
                // the second branch means the boarding pass flag is off, and the fourth means
                // check-in isn't enabled.
                when {
                    segmentInfo?.checkInEnabled == true && model.bookingCardButtons.boardingpass -> {
                        // When every passenger is already checked in, a single button shows the
                        // boarding pass through onPositionSelected, and manage is hidden.
                        if (segmentInfo != null && !segmentInfo.hasUncheckedInPassengers()
                        ) {
                            rootView.findViewById<Button>(R.id.button_check_in)
                                .setText(rootView.context.getString(R.string.boarding_pass_title))
                            rootView.findViewById<Button>(R.id.button_check_in).visibility =
                                View.VISIBLE
                            rootView.findViewById<Button>(R.id.button_check_in)
                                .setOnClickListener {
                                    onMyBookingCardListener.onPositionSelected(position)
                                }
                            rootView.findViewById<Button>(R.id.button_manage).visibility =
                                View.GONE
                        } else {
                            // When some passengers still need check-in, both buttons show:
                            // check-in goes to onBookingAction and the boarding pass manage button
                            // goes to onPositionSelected.
                            rootView.findViewById<Button>(R.id.button_check_in).visibility =
                                View.VISIBLE
                            rootView.findViewById<Button>(R.id.button_check_in)
                                .setOnClickListener {
                                    onMyBookingCardListener.onBookingAction(booking, position)
                                }
                            rootView.findViewById<Button>(R.id.button_manage).visibility =
                                View.VISIBLE
                            rootView.findViewById<Button>(R.id.button_manage)
                                .setOnClickListener {
                                    onMyBookingCardListener.onPositionSelected(position)
                                }
                        }
                    }
                    // Check-in is open, there is no boarding pass flag and passengers remain, so
                    // only the check-in button shows.
                    segmentInfo?.checkInEnabled == true && segmentInfo?.hasUncheckedInPassengers() == true -> {
                        rootView.findViewById<Button>(R.id.button_manage).visibility =
                            View.GONE
                        rootView.findViewById<Button>(R.id.button_check_in).visibility =
                            View.VISIBLE
                        rootView.findViewById<Button>(R.id.button_check_in)
                            .setOnClickListener {
                                onMyBookingCardListener.onBookingAction(booking, position)
                            }
                    }
                    // Check-in is disabled and there is no boarding pass, so the unavailable
                    // notice explains why. Reaching this branch means segmentInfo is non-null,
                    // which lets its fields be read directly.
                    segmentInfo?.checkInEnabled == false && !model.bookingCardButtons.boardingpass -> {
                        rootView.findViewById<Button>(R.id.button_manage).visibility =
                            View.GONE
                        rootView.findViewById<Button>(R.id.button_check_in).visibility =
                            View.GONE

                        rootView.findViewById<LinearLayout>(R.id.button_unavailable).visibility =
                            View.VISIBLE
                        // The segment's check-in end and start times are parsed in server format
                        // to compare them with the current time below.
                        val checkInEndDateInAnotherTimezone = segmentInfo.checkInEnd
                        val checkInEndDateNewTimezone = TMADateUtils.parseTime(
                            checkInEndDateInAnotherTimezone,
                            TMADateUtils.SERVER_DATE_FORMAT
                        )
                        val checkInIsCloser = TMADateUtils.parseTime(
                            segmentInfo.checkInStart,
                            TMADateUtils.SERVER_DATE_FORMAT
                        )

                        // A China origin station, or equal start and end check-in dates (both
                        // empty included), always sends the passenger to the counter.
                        if (bookingDetailViewModel.stationRepository.isChinaStation(model.journey.segments.first().origin
                            ) ||
                            model.checkedInStartDate == model.checkedInEndDate
                        ) {
                            rootView.findViewById<TextView>(R.id.button_unavailable_text).text =
                                rootView.context.getString(R.string.booking_card_check_in_not_allowed)
                            rootView.findViewById<TextView>(R.id.button_unavailable_sub_text).text =
                                rootView.context.getString(R.string.booking_card_proceed_to_counter)
                        } else if ((model.checkedInStartDate.isNotEmpty() && checkInIsCloser.after(
                                Date()
                            ))
                        ) {
                            // This applies when a check-in start date exists and the parsed start
                            // is still ahead. The sub text adds the hours and minutes left until
                            // model.checkedInStartDate, measured in the journey origin's time
                            // zone.
                            rootView.findViewById<TextView>(R.id.button_unavailable_text).text =
                                rootView.context.getString(R.string.check_in_title)
                            rootView.findViewById<TextView>(R.id.button_unavailable_sub_text).text =
                                "${
                                    rootView.context?.getString(
                                        R.string.booking_card_open_in
                                    )
                                } ${
                                    TMADateUtils.getHoursAndMinutesDifferenceFromNow(
                                        "",
                                        bookingDetailViewModel.stationRepository.getStationTimeZone(
                                            booking.journeys[position].origin
                                        ),
                                        model.checkedInStartDate
                                    )
                                }"
                        } else if ((model.checkedInEndDate.isNotEmpty() && checkInEndDateNewTimezone.before(
                                Date()
                            ))
                        ) {
                            // Once the check-in window has closed, the passenger is sent to the
                            // counter.
                            rootView.findViewById<TextView>(R.id.button_unavailable_text).text =
                                rootView.context.getString(R.string.booking_card_check_in_not_allowed)
                            rootView.findViewById<TextView>(R.id.button_unavailable_sub_text).text =
                                rootView.context.getString(R.string.booking_card_proceed_to_counter)
                        } else {
                            // Any other case in this branch, such as being inside the window while
                            // check-in is disabled, shows the same counter message.
                            rootView.findViewById<TextView>(R.id.button_unavailable_text).text =
                                rootView.context.getString(R.string.booking_card_check_in_not_allowed)
                            rootView.findViewById<TextView>(R.id.button_unavailable_sub_text).text =
                                rootView.context.getString(R.string.booking_card_proceed_to_counter)
                        }

                    }
                    // The boarding pass flag is set while check-in is not enabled or no segment
                    // info matched, so only a boarding pass button shows, reporting
                    // onPositionSelected.
                    model.bookingCardButtons.boardingpass -> {
                        rootView.findViewById<Button>(R.id.button_manage).visibility =
                            View.GONE
                        rootView.findViewById<Button>(R.id.button_check_in).visibility =
                            View.VISIBLE
                        rootView.findViewById<Button>(R.id.button_check_in)
                            .setText(rootView.context.getString(R.string.boarding_pass_title))
                        rootView.findViewById<Button>(R.id.button_check_in)
                            .setOnClickListener {
                                onMyBookingCardListener.onPositionSelected(position)
                            }
                    }
                }
            } else {
                // With neither the check-in nor the boarding pass flag, the card shows only the
                // check-in-not-allowed and proceed-to-counter notice.
                rootView.findViewById<Button>(R.id.button_manage).visibility = View.GONE
                rootView.findViewById<Button>(R.id.button_check_in).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.button_unavailable).visibility =
                    View.VISIBLE
                rootView.findViewById<TextView>(R.id.button_unavailable_text)
                    .setText(
                        rootView.context.getString(
                            R.string.booking_card_check_in_not_allowed
                        )
                    )
                rootView.findViewById<TextView>(R.id.button_unavailable_sub_text)
                    .setText(
                        rootView.context.getString(
                            R.string.booking_card_proceed_to_counter
                        )
                    )
            }
        }

        // The route strip is chosen by segment count; for any count other than 1 or 2, neither
        // layout is made visible here.
        val segments: List<Segment> = booking.journeys[position].segments
        when (segments.size) {
            1 -> {
                val directLayout = rootView.findViewById<ConstraintLayout>(R.id.layout_direct)
                directLayout.visibility = View.VISIBLE
                val directFlight = rootView.findViewById<AppCompatTextView>(R.id.tDirectFlight)

                // The flight code for the leg is built by getFlightCodeForSegment using the
                // station repository.
                directFlight.text = segments.first().getFlightCodeForSegment(bookingDetailViewModel.stationRepository)

                // A ferry leg swaps the plane icon for a ferry icon; otherwise the layout's
                // default image stays.
                if(bookingDetailViewModel.stationRepository.isFerrySegment(segments.first())){
                    val iDirectFlight = rootView.findViewById<ImageView>(R.id.iDirectPlane)
                    iDirectFlight.setImageResource(R.drawable.ic_ferry)
                }

            }
            2 -> {
                val twoSegLayout = rootView.findViewById<ConstraintLayout>(R.id.layout_2segment)
                twoSegLayout.visibility = View.VISIBLE
                val viaDest = rootView.findViewById<AppCompatTextView>(R.id.tStop)
                // The stop shown between the two legs is the first segment's destination code.
                viaDest.text = segments.first().destination

                val firstSeg = rootView.findViewById<AppCompatTextView>(R.id.tFirstSeg)
                firstSeg.text = segments.first().getFlightCodeForSegment(bookingDetailViewModel.stationRepository)

                val secondSeg = rootView.findViewById<AppCompatTextView>(R.id.tSecondSeg)
                secondSeg.text = segments.last().getFlightCodeForSegment(bookingDetailViewModel.stationRepository)

                // Each leg is checked separately, so a mixed flight-and-ferry journey shows one
                // icon of each kind.
                if(bookingDetailViewModel.stationRepository.isFerrySegment(segments.first())){
                    val iFirstSeg = rootView.findViewById<ImageView>(R.id.iFirstSeg)
                    iFirstSeg.setImageResource(R.drawable.ic_ferry)
                }

                if(bookingDetailViewModel.stationRepository.isFerrySegment(segments.last())){
                    val iSecondSeg = rootView.findViewById<ImageView>(R.id.iSecondSeg)
                    iSecondSeg.setImageResource(R.drawable.ic_ferry)
                }
            }
        }

        // The view is attached here and returned as the page key, which isViewFromObject compares
        // by identity.
        container.addView(rootView)
        return rootView
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the view that instantiateItem added, so casting it back and removing it
        // detaches that page.
        container.removeView(`object` as View?)
    }

}
