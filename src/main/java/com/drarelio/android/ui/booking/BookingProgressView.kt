/*
 * Horizontal step bar for booking with four steps (search, select flight, add-ons, payment) and
 * back/forward tabs. The init block inflates booking_progress_tabs, binds the tabs and makes this
 * view their click listener. onClick maps the tapped id to a BookingState or Direction and
 * forwards it to mOnProgressTabClickListener from BaseProgressView. highlight sets tab selection
 * and separator visibility cumulatively up to the given step. moveIndicator turns each step into a
 * fixed share of screenWidth for setBookingIndicator.
 */
package com.drarelio.android.ui.booking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.drarelio.android.R
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.widgets.BaseProgressView

open class BookingProgressView(context: Context, attrs: AttributeSet) :
    BaseProgressView<BookingState>(context, attrs) {

    /**
     * Separator views by resource id; only found views are stored, so a missing id is searched
     * again on each call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        // viewCache is declared above this block, so it exists before initLayout runs. The
        // lateinit tab fields declared below have no initializers, so the values set here are not
        // overwritten afterwards.
        initLayout(context)
    }

    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if(view != null) return view
        // This search covers tabLayout's children only after initLayout has added tabLayout to
        // this view.
        view = findViewById(resId)
        view?.let {
            viewCache[resId] = it
        }
        return view
    }

    final override fun initLayout(context: Context?) {
        val inflater = LayoutInflater.from(context)
        // With a null parent the root's XML layout params are dropped, so explicit
        // MATCH_PARENT/WRAP_CONTENT params are given in addView below.
        tabLayout = inflater.inflate(R.layout.booking_progress_tabs, null) as LinearLayout
        tabSearchFlight = tabLayout.findViewById<View>(R.id.tab_search_flight) as FrameLayout
        tabPayment = tabLayout.findViewById<View>(R.id.tab_payment) as FrameLayout
        tabAddons = tabLayout.findViewById<View>(R.id.tab_addons) as FrameLayout
        tabSelectFlight = tabLayout.findViewById<View>(R.id.tab_select_flight) as FrameLayout

        tabBack = tabLayout.findViewById<View>(R.id.tab_back) as FrameLayout
        tabForward = tabLayout.findViewById<View>(R.id.tab_forward) as FrameLayout

        // All six tabs share this view as listener, so every tap arrives in onClick and is told
        // apart by view id.
        tabSearchFlight.setOnClickListener(this)
        tabPayment.setOnClickListener(this)
        tabAddons.setOnClickListener(this)
        tabSelectFlight.setOnClickListener(this)

        tabBack.setOnClickListener(this)
        tabForward.setOnClickListener(this)

        addView(tabLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    lateinit var tabLayout:LinearLayout

    lateinit var tabSearchFlight:FrameLayout
    lateinit var tabPayment:FrameLayout
    lateinit var tabSelectFlight:FrameLayout
    lateinit var tabAddons:FrameLayout

    lateinit var tabBack:FrameLayout
    lateinit var tabForward:FrameLayout

    /**
     * Separators turn on up to and including the current step. For example, ADDONS shows search,
     * flight and add-ons and hides payment. tabSearchFlight is set only for SELECT_FLIGHT, so in
     * other states it keeps its earlier selection. The !! calls require all four separator ids in
     * booking_progress_tabs.
     */
    final override fun highlight(state:BookingState) {
        when(state) {
            BookingState.SEARCH_FLIGHT -> {
                tabSelectFlight.isSelected = false
                tabPayment.isSelected = false
                tabAddons.isSelected = false

                findCachedView(R.id.separator_search)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_flight)!!.visibility = View.GONE
                findCachedView(R.id.separator_addons)!!.visibility = View.GONE
                findCachedView(R.id.separator_payment)!!.visibility = View.GONE
            }
            BookingState.SELECT_FLIGHT -> {
                tabSearchFlight.isSelected = true
                tabSelectFlight.isSelected = true
                tabPayment.isSelected = false
                tabAddons.isSelected = false

                findCachedView(R.id.separator_search)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_flight)!!.visibility = View.VISIBLE

                findCachedView(R.id.separator_addons)!!.visibility = View.GONE
                findCachedView(R.id.separator_payment)!!.visibility = View.GONE
            }
            BookingState.ADDONS -> {
                tabSelectFlight.isSelected = true
                tabAddons.isSelected = true
                tabPayment.isSelected = false

                findCachedView(R.id.separator_search)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_addons)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_flight)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_payment)!!.visibility = View.GONE
            }
            BookingState.PAYMENT -> {
                tabSelectFlight.isSelected = true
                tabAddons.isSelected = true
                tabPayment.isSelected = true

                findCachedView(R.id.separator_search)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_addons)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_flight)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_payment)!!.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Step tabs report a BookingState and back/forward report a Direction. Nothing is sent when no
     * listener is set.
     */
    final override fun onClick(v: View) {
        when(v.id) {
            R.id.tab_search_flight -> mOnProgressTabClickListener?.onTabClicked(BookingState.SEARCH_FLIGHT)
            R.id.tab_select_flight -> mOnProgressTabClickListener?.onTabClicked(BookingState.SELECT_FLIGHT)
            R.id.tab_addons -> mOnProgressTabClickListener?.onTabClicked(BookingState.ADDONS)
            R.id.tab_payment -> mOnProgressTabClickListener?.onTabClicked(BookingState.PAYMENT)

            R.id.tab_back -> mOnProgressTabClickListener?.onTabClicked(Direction.BACK)
            R.id.tab_forward -> mOnProgressTabClickListener?.onTabClicked(Direction.FORWARD)
            else -> {}
        }
    }

    /**
     * The offset is computed in integer arithmetic, multiplying before dividing. With screenWidth
     * 1080 the results are 259 for SEARCH_FLIGHT, 518 for SELECT_FLIGHT, 777 for ADDONS and the
     * full 1080 for PAYMENT; any other state leaves the indicator unchanged.
     */
    final override fun moveIndicator(state: BookingState, animated: Boolean) {
        when(state) {
            BookingState.SEARCH_FLIGHT -> {
                val screenPercent = screenWidth * 24 / 100
                setBookingIndicator(
                    BookingState.SEARCH_FLIGHT,
                    screenPercent,
                    animated,
                    0)
            }
            BookingState.SELECT_FLIGHT -> {
                val screenPercent = screenWidth * 48 / 100
                setBookingIndicator(
                    BookingState.SELECT_FLIGHT,
                    screenPercent,
                    animated,
                    0)
            }
            BookingState.ADDONS -> {
                val screenPercent = screenWidth * 72 / 100
                setBookingIndicator(
                    BookingState.ADDONS,
                    screenPercent,
                    animated,
                    0)
            }
            BookingState.PAYMENT -> setBookingIndicator(
                BookingState.PAYMENT,
                screenWidth,
                animated,
                0)
            else -> {}
        }
    }
}
