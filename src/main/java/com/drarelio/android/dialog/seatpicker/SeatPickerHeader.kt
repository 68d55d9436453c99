/*
 * Drives the passenger-and-seat header of the seat picker dialog, reading and writing the current
 * passenger through the owning fragment. initHeader must run first because it looks up the header
 * layout that updateHeader later dereferences. The previous and next arrows share one listener
 * that tracks the current passenger's position in the passenger map. A click on an arrow changes
 * the fragment's current passenger, then redraws the header and calls switchPassenger. Tapping the
 * seat text opens an info dialog for the current seat's group.
 */
package com.drarelio.android.dialog.seatpicker

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.drarelio.android.R
import com.drarelio.android.booking.helper.addons.SeatMapHelper
import com.drarelio.android.dialog.TMAAlertDialog
import com.pritarel.navitaire.booking.Passenger
import com.pritarel.navitaire.booking.SeatInfo

class SeatPickerHeader(private val mFragment: SeatPickerDialogFragment) {

    /**
     * Read once when the header is built, so passengers added to the fragment later are not seen
     * by the arrows or the name lookup.
     */
    private val mPassengers: Map<Int, Passenger>? = mFragment.getPassengers()
    private var mSeatPickerHeader: RelativeLayout? = null

    /**
     * Groups 1 to 3 differ only in text colour and all show "price - seat" with an info icon. Any
     * other group, including the result for a null seat, shows gray "no seat assigned" text with
     * no icon.
     */
    private fun setSelectedText(textView: TextView, seatInfo: SeatInfo?) {
        val seatGroup = SeatMapHelper.getSeatGroup(seatInfo)
        val r = mFragment.getResources()
        when (seatGroup) {
            1 -> {
                // standard class
                textView.setTextColor(r.getColor(R.color.hk_purple))
                // The price map is keyed by the seat's own group, while the branch is chosen by
                // SeatMapHelper's group. The seat must have a price entry, or the non-null
                // assertion on the next formatting call throws.
                val priceStandard = mFragment.getSeatPrices()!!.get(seatInfo!!.getSeatGroup())
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourcesCompat.getDrawable(r, R.drawable.ic_common_info_blue, null), null)
                textView.setText(mFragment.getBookingSession()!!.priceFormatter.getFormattedPrice(priceStandard!!) + " - " +
                        r.getString(R.string.seat_picker_seat_x, seatInfo.getSeatDesignator()))
            }
            2 -> {
                // upfront class
                textView.setTextColor(r.getColor(R.color.hk_blue))
                val priceUpfront = mFragment.getSeatPrices()!!.get(seatInfo!!.getSeatGroup())
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourcesCompat.getDrawable(r, R.drawable.ic_common_info_blue, null), null)
                textView.setText(mFragment.getBookingSession()!!.priceFormatter.getFormattedPrice(priceUpfront!!) + " - " +
                        r.getString(R.string.seat_picker_seat_x, seatInfo.getSeatDesignator()))
            }
            3 -> {
                // sweet zone
                textView.setTextColor(r.getColor(R.color.hk_red))
                val priceSweet = mFragment.getSeatPrices()!!.get(seatInfo!!.getSeatGroup())
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourcesCompat.getDrawable(r, R.drawable.ic_common_info_blue, null), null)
                textView.setText(mFragment.getBookingSession()!!.priceFormatter.getFormattedPrice(priceSweet!!) + " - " +
                        r.getString(R.string.seat_picker_seat_x, seatInfo.getSeatDesignator()))
            }
            else -> {
                // no seat assigned
                textView.setTextColor(r.getColor(R.color.text_gray_light))
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                textView.setText(r.getString(R.string.seat_picker_no_seat_assigned))
            }
        }
    }

    /**
     * Does nothing when the current passenger has no seat.
     */
    private fun showPopup() {
        val seatInfo = mFragment.getSeatInfoForCurrentPassenger()

        if (seatInfo != null) {
            // Zero marks "no group matched", because real resource IDs are positive; the check
            // below then shows no dialog for groups outside 1 to 3.
            var titleResId = 0
            var descriptionResId = 0
            val seatType = SeatMapHelper.getSeatGroup(seatInfo)

            when (seatType) {
                1 -> {
                    titleResId = R.string.seat_picker_seat_type_standard_info_title
                    descriptionResId = R.string.seat_picker_seat_type_standard_info_description
                }
                2 -> {
                    titleResId = R.string.seat_picker_seat_type_upfront_info_title
                    descriptionResId = R.string.seat_picker_seat_type_upfront_info_description
                }
                3 -> {
                    titleResId = R.string.seat_picker_seat_type_sweet_info_title
                    descriptionResId = R.string.seat_picker_seat_type_sweet_info_description
                }
            }

            if (titleResId > 0) {
                TMAAlertDialog(mFragment.getActivity(), titleResId, descriptionResId, null).show()
            }
        }
    }

    /**
     * The listener sets the new current passenger before this runs, so the seat read here already
     * belongs to that passenger.
     */
    private fun switchToPassenger() {
        val seatInfo = mFragment.getSeatInfoForCurrentPassenger()
        updateHeader(seatInfo)
        mFragment.switchPassenger()
    }

    fun initHeader(root: View) {
        // Must happen before updateHeader, which asserts this view is non-null.
        mSeatPickerHeader = root.findViewById<View>(R.id.seat_picker_header) as RelativeLayout

        val previous = mSeatPickerHeader!!.findViewById<View>(R.id.seat_previous_passenger)
        val next = mSeatPickerHeader!!.findViewById<View>(R.id.seat_next_passenger)

        // With fewer than two passengers the arrows are hidden and no listener is attached, so the
        // index-tracking listener is never created.
        if (mPassengers!!.size < 2) {
            previous.setVisibility(View.GONE)
            next.setVisibility(View.GONE)
        } else {
            previous.setVisibility(View.VISIBLE)
            next.setVisibility(View.VISIBLE)

            // One instance serves both arrows, so previous and next move through a single shared
            // index.
            val listener = OnPassengerChangedListener()
            previous.setOnClickListener(listener)
            next.setOnClickListener(listener)
        }
        mSeatPickerHeader!!.findViewById<View>(R.id.seat_picker_picked_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showPopup()
            }
        })
        updateHeader(mFragment.getSeatInfoForCurrentPassenger())
    }

    fun updateHeader(seatInfo: SeatInfo?) {

        val passengerName = mSeatPickerHeader!!.findViewById<View>(R.id.seat_picker_name) as TextView
        val seatPicked = mSeatPickerHeader!!.findViewById<View>(R.id.seat_picker_picked_text) as TextView

        // The current passenger number must be a key in the passenger map; otherwise this
        // assertion throws.
        passengerName.setText(mPassengers!!.get(mFragment.getCurrentPassenger())!!.getDisplayNames())

        setSelectedText(seatPicked, seatInfo)
    }

    /**
     * Tracks the current passenger as a position in the map's key order, not as a passenger
     * number.
     */
    private inner class OnPassengerChangedListener : View.OnClickListener {

        private val mTotal: Int
        private var mIndex: Int = 0

        init {
            // If the current passenger is not among the keys, mIndex stays 0 and navigation starts
            // from the first key.
            mTotal = mPassengers!!.size
            var counter = 0
            for (passengerNumber in mPassengers.keys) {
                if (passengerNumber == mFragment.getCurrentPassenger()) {
                    mIndex = counter
                }
                counter++
            }
        }

        override fun onClick(v: View) {

            // The list is rebuilt on each click and indexed with mIndex. This depends on the keys
            // iterating in the same order they had in init.
            val numbers = ArrayList(mPassengers!!.keys)

            when (v.id) {

                R.id.seat_next_passenger -> {
                    // Wraps around: with 3 passengers at index 2, next gives 3, which is at least
                    // 3, so the index resets to 0.
                    mIndex++
                    if (mIndex >= mTotal) {
                        mIndex = 0
                    }
                    mFragment.setCurrentPassenger(numbers.get(mIndex))
                }

                R.id.seat_previous_passenger -> {
                    // Wraps backwards: from index 0, previous gives -1, which becomes mTotal - 1,
                    // the last passenger.
                    mIndex--
                    if (mIndex < 0) {
                        mIndex = mTotal - 1
                    }
                    mFragment.setCurrentPassenger(numbers.get(mIndex))
                }
            }
            switchToPassenger()
        }
    }
}
