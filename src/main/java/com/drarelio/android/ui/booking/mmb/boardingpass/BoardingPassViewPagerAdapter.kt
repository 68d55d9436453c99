/*
 * Shows a pager of boarding passes with one fragment page per pass. The adapter gives each new
 * page the pass list, booking, booking classes, shared MainViewModel and its index as fields. It
 * also stores the list, booking and index as JSON in the page's arguments, so a page the system
 * recreates can rebuild them in onCreate. Each page fills its passenger, flight, seat and extras
 * fields in onCreateView. refreshContent runs from onViewCreated and on a true
 * CheckInGlobals.flagEvent, and decides whether the highlighted top card and the barcode are
 * shown.
 */
package com.drarelio.android.ui.booking.mmb.boardingpass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartFragmentDialog
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingStatus
import com.pritarel.tma.base.models.content.BookingClass
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRReference
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.utils.setOnSingleClickListener
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import app.booking.utils.isHkgFerryJourney
import app.booking.utils.pcCodes
import app.checkin.CheckInGlobals
import unnamed.AlertDialogHelper
import unnamed.ConfirmClickListener
import com.google.zxing.BarcodeFormat
import com.google.gson.Gson
import androidx.lifecycle.ViewModelProvider

/**
 * bookingClasses reaches only pages built by createFragment; it is not put in the arguments, so a
 * restored page keeps its empty default list.
 */
class BoardingPassViewPagerAdapter(
    fm: FragmentActivity,
    val mBoardingPasses: ArrayList<BoardingPass>,
    val mainViewModel: MainViewModel,
    val booking: Booking?,
    val bookingClasses: List<BookingClass>
) : FragmentStateAdapter(fm) {

    /**
     * One page per pass, so an empty list gives a pager with no pages.
     */
    override fun getItemCount(): Int {
        return mBoardingPasses.size
    }

    /**
     * Direct field assignment only helps a page built here; the fragment manager recreates pages
     * through the no-argument constructor, which is why the same data also goes into the
     * arguments. Each call serializes the whole list and booking, so the cost grows with the list
     * for every page made.
     */
    override fun createFragment(position: Int): Fragment {
        return BoardingPassItem().apply {
            boardingPass = mBoardingPasses[position]
            this.boardingPasses = mBoardingPasses
            this.mainViewModel = this@BoardingPassViewPagerAdapter.mainViewModel
            this.booking = this@BoardingPassViewPagerAdapter.booking
            this.bookingClasses = this@BoardingPassViewPagerAdapter.bookingClasses
            this.position = position
            // Kept for the page that the fragment manager restores (a rotation, a restored process)
            arguments = Bundle().apply {
                // The whole list is stored, not just this pass, because onCreateView counts this
                // passenger's passes across the list to build the "x of y" header.
                putString("boarding_passes", Gson().toJson(mBoardingPasses))
                // A null booking serializes to the JSON text null, which onCreate reads back as a
                // null booking.
                putString("booking", Gson().toJson(this@BoardingPassViewPagerAdapter.booking))
                putInt("position", position)
            }
        }
    }

    /**
     * One pager page. Its fields come either from createFragment before it is attached or from its
     * arguments in onCreate. While boardingPass stays null, onCreateView returns no view, and
     * every view? lookup in refreshContent does nothing.
     */
    class BoardingPassItem : Fragment() {

        /** The answer to the fragile-items question (FragileItemsHandler does the work). */
        class FragileItemsCallback(item: BoardingPassItem, pass: BoardingPass) : (Boolean) -> Unit by FragileItemsHandler(item, pass)

        /**
         * True gives the barcode frame the purple bordered drawable and shows tDsbdLayout; false
         * restores the plain frame and hides it. The lookups go through view?, so before the view
         * exists or after it is destroyed, nothing happens.
         */
        fun setQrFrameHighlighted(name: Boolean) {
            if (name) {
                view?.findViewById<LinearLayout>(R.id.bp_qr_frame)?.setBackgroundResource(R.drawable.frame_bordered_purple)
                view?.findViewById<FrameLayout>(R.id.tDsbdLayout)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<LinearLayout>(R.id.bp_qr_frame)?.setBackgroundResource(R.drawable.frame_bordered)
                view?.findViewById<FrameLayout>(R.id.tDsbdLayout)?.visibility = View.GONE
            }
        }

        /**
         * Null here tells onCreate that createFragment supplied nothing, so the page must be
         * rebuilt from its arguments.
         */
        var boardingPass: BoardingPass? = null
        var mainViewModel: MainViewModel? = null
        var booking: Booking? = null
        private var viewCache = mutableMapOf<Any?, Any?>()
        /**
         * Stays -1 until set. It is the index into boardingPasses and also the tag put on the root
         * view and the barcode image.
         */
        var position = -1
        var boardingPasses = listOf<BoardingPass>()
        var bookingClasses = listOf<BookingClass>()

        companion object {
            const val initialIndex = 0
        }

        /**
         * Restoring only when boardingPass is null keeps the fields of a page that createFragment
         * just filled. getOrNull leaves the pass null for an index past the list, so such a page
         * shows no view.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Restored by the fragment manager, the page reads its passes, booking and position back
            // from its arguments and takes the screen's model
            if (boardingPass == null) arguments?.let {
                boardingPasses = Gson().fromJson(it.getString("boarding_passes"), Array<BoardingPass>::class.java).toList()
                booking = Gson().fromJson(it.getString("booking"), Booking::class.java)
                position = it.getInt("position")
                boardingPass = boardingPasses.getOrNull(position)
                // The model comes from the activity's ViewModelProvider, so a restored page shares
                // the activity-scoped MainViewModel instead of holding none.
                mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            viewCache.clear()
        }

        /**
         * The observer lives only between onResume and onPause. ViewPager2 keeps off-screen
         * fragment pages below RESUMED, so normally only the visible page reacts to the flag.
         */
        override fun onPause() {
            super.onPause()
            CheckInGlobals.flagEvent.removeObservers(this)
        }

        /**
         * A true flag refreshes this page, then posts false to reset it. postValue delivers later,
         * and observers ignore the false value.
         */
        override fun onResume() {
            super.onResume()
            CheckInGlobals.flagEvent.observe(this) {
                if (it == true) {
                    refreshContent()
                    CheckInGlobals.flagEvent.postValue(false)
                }
            }
        }

        /**
         * refreshContent finds its views through view, which is only non-null after onCreateView
         * has returned, so it cannot run earlier.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            refreshContent()
        }

        /**
         * Each run first hides the top card and unhighlights the frame, so a page that no longer
         * qualifies loses its highlight on refresh.
         */
        fun refreshContent() {
            view?.findViewById<CardView>(R.id.topCard)?.visibility = View.GONE
            setQrFrameHighlighted(false)

            // The journey is found in the cart by this pass's journey reference. The plain .let
            // runs even when no journey matches or the cart is missing, and then passes null to
            // isHkgFerryJourney.
            mainViewModel?.bookingRepository?.cartRequest?.journeys?.find { it.reference == (boardingPass?.journeyReference ?: "") }.let {
                // Four conditions must all hold: the pass is CONFIRMED; the isHkgFerryJourney
                // check is not true; isRouteAllowed accepts the departure and arrival codes ("-"
                // when missing) with the settings repository; and barcodeAllowed is true. The
                // Elvis binds before &&, so a missing settings repository counts as a disallowed
                // route.
                if (boardingPass?.status == BookingStatus.CONFIRMED.name && mainViewModel?.stationRepository?.isHkgFerryJourney(it) != true && mainViewModel?.arbitraryValueRepository?.let { settings ->
                        CheckInGlobals.utils.isRouteAllowed(
                            boardingPass?.flightInfo?.departureStationCode ?: "-",
                            boardingPass?.flightInfo?.arrivalStationCode ?: "-",
                            settings
                        )
                    } ?: false && boardingPass?.barcodeAllowed == true) {
                    // Without bypassFlag the top card always stays hidden. With it, a missing
                    // cartRequest skips the block and leaves the reset state from the start of the
                    // method.
                    if(CheckInGlobals.bypassFlag) {
                        mainViewModel?.bookingRepository?.cartRequest?.let { cartRequest ->
                            // Passenger numbers taken from the "semiToken:" booking comments
                            val semiTokensForBaggage = mutableListOf<Int>()

                            // Only text that is a whole integer after every "semiToken:" is
                            // removed counts. "semiToken:3" gives 3, but "semiToken: 3" leaves "
                            // 3", which toIntOrNull rejects.
                            for (comment in cartRequest.bookingComments) {
                                if (comment.commentText.contains("semiToken:")) {
                                    val semitoken = comment.commentText.replace("semiToken:", "").toIntOrNull()
                                    if (semitoken != null) {
                                        semiTokensForBaggage.add(semitoken)
                                    }
                                }
                            }

                            // Two things must both be true for a match: this passenger's number is
                            // among the parsed tokens, and some cart SSR passes the code test and
                            // carries a reference with that same passenger number.
                            val matchedExcessBaggage = semiTokensForBaggage.contains(boardingPass?.passenger?.passengerNumber ?: 999) && cartRequest.ssrs.any { ssr ->
                                (ssr.code.startsWith("") || ssr.code.startsWith("")) &&
                                        ssr.references.any { ref -> ref.passengerNumber == (boardingPass?.passenger?.passengerNumber ?: 999)
                                        }
                            }

                            // Only a match shows the top card and the highlighted frame. The token
                            // message is hidden in this branch and in every other one.
                            if(matchedExcessBaggage) {
                                view?.findViewById<CardView>(R.id.topCard)?.visibility = View.VISIBLE
                                setQrFrameHighlighted(true)
                                view?.findViewById<TextView>(R.id.tHkiaTokenMsg)?.visibility = View.GONE
                            } else {
                                view?.findViewById<CardView>(R.id.topCard)?.visibility = View.GONE
                                view?.findViewById<TextView>(R.id.tHkiaTokenMsg)?.visibility = View.GONE
                            }
                        }
                    } else {
                        view?.findViewById<CardView>(R.id.topCard)?.visibility = View.GONE
                        view?.findViewById<TextView>(R.id.tHkiaTokenMsg)?.visibility = View.GONE
                    }
                } else {
                    view?.findViewById<CardView>(R.id.topCard)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.tHkiaTokenMsg)?.visibility = View.GONE
                }
            }

            // 0: barcode shown, 1: barcode area without image, otherwise the message instead of the barcode
            when ((if (boardingPass?.barcodeAllowed == false) 3 else 1) - 1) {
                // barcodeAllowed true or null gives 1 - 1 = 0, this branch; false gives 3 - 1 = 2,
                // the else branch.
                0 -> {
                    view?.findViewById<LinearLayout>(R.id.bp_qr_container)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.bp_message)?.visibility = View.GONE
                    view?.findViewById<ImageView>(R.id.bp_qr)?.tag = position
                    // The barcode is a 400 by 400 Aztec bitmap of barcodeData. If no bitmap is
                    // returned, the image keeps whatever it showed before.
                    AlertDialogHelper.createBarcodeBitmap(boardingPass?.barcodeData ?: "", 400, 400, BarcodeFormat.AZTEC)?.let { bm ->
                        view?.findViewById<ImageView>(R.id.bp_qr)?.setImageBitmap(bm)
                    }

                    view?.findViewById<TextView>(R.id.enlarge)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.enlarge)?.setOnSingleClickListener(BoardingPassClickListener(this))
                }
                1 -> {
                    view?.findViewById<LinearLayout>(R.id.bp_qr_container)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.bp_message)?.visibility = View.GONE
                    view?.findViewById<ImageView>(R.id.bp_qr)?.tag = position
                    view?.findViewById<TextView>(R.id.enlarge)?.visibility = View.GONE
                }
                else -> {
                    // INVISIBLE rather than GONE keeps the container's space in the layout while
                    // the message replaces the barcode.
                    view?.findViewById<LinearLayout>(R.id.bp_qr_container)?.visibility = View.INVISIBLE
                    view?.findViewById<TextView>(R.id.bp_message)?.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Returns null, meaning no view, when the page has no pass. Otherwise it inflates
         * boarding_pass_modal and fills it from that pass.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return po@ boardingPass?.let { boardingPass ->
                val v = inflater.inflate(R.layout.boarding_pass_modal, container, false)
                v.tag = position
                v.findViewById<Button>(R.id.bModular).setOnClickListener(ConfirmClickListener(1, this, boardingPass))
                val headerTV = v.findViewById<TextView>(R.id.bp_header_x_of_x)
                // The page number counts from the first pass with the same formal name, so it
                // assumes a passenger's passes sit next to each other. For passes [A, A, B, B, B]
                // at position 3 (the second B): indexOfFirst is 2, giving 3 + 1 - 2 = 2.
                val indexOfFirst = boardingPasses.indexOfFirst { it.passenger.getFormalName() == boardingPass.passenger.getFormalName() }
                val currentPosition = position + 1 - indexOfFirst
                // The total matches on passenger number when it is set, or on first name
                // otherwise, which is a different key from the formal name used above. In the same
                // example B has 3 passes, so the header reads 2 of 3.
                val sum: Int = boardingPasses.count {
                    if (it.passenger.passengerNumber != null) it.passenger.passengerNumber == boardingPass.passenger.passengerNumber else it.passenger.getFirstName() == boardingPass.passenger.getFirstName()
                }
                headerTV.text = v.context.getString(R.string.boarding_pass_x_of_x, currentPosition.toString(), sum.toString())
                // Makes dots 1 to sum visible. A total of 0 or above 6 matches no case, so no dot
                // is made visible here.
                when (sum) {
                    1 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_1).visibility = View.VISIBLE
                    }
                    2 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_1).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_2).visibility = View.VISIBLE
                    }
                    3 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_1).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_2).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_3).visibility = View.VISIBLE
                    }
                    4 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_1).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_2).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_3).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_4).visibility = View.VISIBLE
                    }
                    5 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_1).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_2).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_3).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_4).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_5).visibility = View.VISIBLE
                    }
                    6 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_1).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_2).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_3).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_4).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_5).visibility = View.VISIBLE
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_6).visibility = View.VISIBLE
                    }
                }
                // Selects the dot for the current page. A page number outside 1 to 6 selects none.
                when (currentPosition - 1) {
                    0 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_1).isSelected = true
                    }
                    1 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_2).isSelected = true
                    }
                    2 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_3).isSelected = true
                    }
                    3 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_4).isSelected = true
                    }
                    4 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_5).isSelected = true
                    }
                    5 -> {
                        v.findViewById<AppCompatImageView>(R.id.bp_indicator_6).isSelected = true
                    }
                }
                v.findViewById<TextView>(R.id.bp_recordlocator).text = boardingPass.reference
                v.findViewById<TextView>(R.id.bp_name).text = boardingPass.passenger.getFormalName()
                v.apply {
                    val targetDateFormat = TMADateUtils.DATE_FULL
                    val sdf = SimpleDateFormat("", Locale.getDefault())
                    val pattern: String = sdf.toPattern()
                    v.findViewById<TextView>(R.id.bp_flight_date).text = TMADateUtils.formatTime(boardingPass.flightInfo.departureDate, targetDateFormat, pattern)
                }
                // The tag check stops a second dialog when one is already showing.
                // executePendingTransactions runs the show at once, so a quick second tap already
                // finds the tag.
                v.findViewById<ImageView>(R.id.info).setOnSingleClickListener {
                    val bookingDetailsDialogFragment = CartFragmentDialog()
                    bookingDetailsDialogFragment.retainInstance = true
                    if (childFragmentManager.findFragmentByTag("CartFragmentDialog") == null) {
                        bookingDetailsDialogFragment.show(childFragmentManager, "CartFragmentDialog")
                    }
                    childFragmentManager.executePendingTransactions()
                }
                v.findViewById<TextView>(R.id.bp_station_dep).text = boardingPass.flightInfo.departureStationCode
                v.findViewById<TextView>(R.id.bp_station_arr).text = boardingPass.flightInfo.arrivalStationCode
                // A station unknown to the repository, or a missing model, sets null text, which
                // leaves the terminal field empty.
                v.findViewById<TextView>(R.id.bp_terminal_dep).text = mainViewModel?.stationRepository?.getStation(boardingPass.flightInfo.departureStationCode)?.terminal
                v.findViewById<TextView>(R.id.bp_terminal_arr).text = mainViewModel?.stationRepository?.getStation(boardingPass.flightInfo.arrivalStationCode)?.terminal
                v.apply {
                    val sourceFormat = TMADateUtils.SERVER_DATE_FORMAT
                    val targetFormat = v.context.getString(R.string.date_format_hours_minutes)
                    findViewById<TextView>(R.id.bp_time_dep).text = TMADateUtils.formatTime(boardingPass.flightInfo.departureTime, sourceFormat, targetFormat)
                }
                v.apply {
                    val sourceFormat = TMADateUtils.SERVER_DATE_FORMAT
                    val targetFormat = v.context.getString(R.string.date_format_hours_minutes)
                    findViewById<TextView>(R.id.bp_time_arr).text = TMADateUtils.formatTime(boardingPass.flightInfo.arrivalTime, sourceFormat, targetFormat)
                }
                // Seat, group and gate all come from the first segment only; segmentationInfo must
                // not be empty, or first() throws.
                v.findViewById<TextView>(R.id.bp_seat).text = boardingPass.segmentationInfo.first().seat
                v.findViewById<TextView>(R.id.bp_flight_no).text = boardingPass.flightInfo.flightNumber
                v.findViewById<TextView>(R.id.bp_group).text = boardingPass.segmentationInfo.first().boardingSequence.toString()
                // An empty gate is shown as "-".
                v.findViewById<TextView>(R.id.bp_gate).text = boardingPass.segmentationInfo.first().boardingGate.ifEmpty { "-" }
                v.apply {
                    val targetDateFormat = v.context.getString(R.string.date_format_hours_minutes)
                    findViewById<TextView>(R.id.bp_boarding).text = TMADateUtils.formatTime(boardingPass.flightInfo.boardingTime, targetDateFormat)
                }
                // Extras are built in two parts. First come the first segment's SSR codes that are
                // not in pcCodes, shown by repository name or as the raw code. Then comes one line
                // per pcCodes entry that has references for this passenger.
                val data = mutableListOf<String>()
                boardingPass.segmentationInfo.first().ssrList.filter { !pcCodes.contains(it) }.iterator().forEach {
                    data.add(mainViewModel?.ssrRepository?.getName(it) ?: it)
                }
                // For each code, references are taken from the booking's SSRs whose code matches
                // ignoring case. Only those for this passenger whose segment reference occurs
                // inside the journey reference are kept. A missing booking or null SSR list leaves
                // no references.
                pcCodes.iterator().forEach { ssrCode ->
                    val refs = mutableListOf<SSRReference>()
                    booking?.let { currentBooking ->
                        currentBooking.ssrs?.let { ssrs: List<SSR> ->
                            ssrs.filter { it.code.equals(ssrCode, true) }.iterator().forEach {
                                refs.addAll(it.references)
                            }
                        }
                        refs.retainAll {
                            it.passengerNumber == boardingPass.passenger.passengerNumber && boardingPass.journeyReference?.let { reference -> reference.contains(it.segmentReference ?: "--") } ?: false
                        }
                    }
                    if (refs.isNotEmpty()) {
                        // If the journey reference differs from the first reference's segment, the
                        // summed quantity is halved with the remainder dropped. For example, 4
                        // becomes 2, 3 becomes 2 from 1.5 truncated to 1, and 1 becomes 0.
                        val onlyOneSegment = (boardingPass.journeyReference != null && (boardingPass.journeyReference == refs.firstOrNull()?.segmentReference ?: "--"))
                        var quantity = refs.sumOf { it.quantity }
                        if (!onlyOneSegment) {
                            quantity = BigDecimal(quantity).divide(BigDecimal(2)).toInt()
                        }
                        var label = ssrCode
                        mainViewModel?.let { activityViewModel ->
                            val key = "" + ssrCode
                            activityViewModel.localizationRepository.getString(key).also {
                                // An empty localized string falls back to the lookup key as the
                                // label.
                                label = if (it.isNotEmpty()) it else key
                            }
                        }
                        data.add(label + "" + quantity + ' ' + getString(R.string.pieces))
                    }
                }

                // Extras are joined with ", ", or shown as "-" when there are none.
                v.findViewById<TextView>(R.id.extras_info).text = if (data.isNotEmpty()) data.joinToString(", ") else "-"
                v
            }
        }

    }
}
