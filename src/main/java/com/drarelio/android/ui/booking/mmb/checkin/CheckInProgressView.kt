/*
 * Draws the check-in flow bar: a tab row inflated into this progress view whose tab selection,
 * separators and indicator width follow a BookingState. The constructor runs initLayout, which
 * binds the lateinit tab fields and attaches the row, so the other methods rely on it having run
 * first. highlight and moveIndicator react to state changes, while onClick turns tab taps into
 * BookingState or Direction events for the optional listener.
 */
package com.drarelio.android.ui.booking.mmb.checkin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.drarelio.android.R
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.widgets.BaseProgressView

class CheckInProgressView : BaseProgressView<BookingState> {

    lateinit var mLayoutTab: LinearLayout

    lateinit var mTabPassport: FrameLayout
    lateinit var mTabPayment: FrameLayout
    lateinit var mTabAddons: FrameLayout
    lateinit var mTabBack: FrameLayout
    lateinit var mTabForward: FrameLayout

    /**
     * Holds views already found by id so repeated highlight calls skip the hierarchy search; this
     * class only adds entries.
     */
    val mViewCache = mutableMapOf<Int, View>()

    // ================ Constructors ================

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout(context)
    }

    // ================ Functions ================


    fun findCachedView(viewId: Int): View? {
        // Checks the cache first, then falls back to findViewById on this view, which reaches the
        // inflated tab row once addView has run; a missing id returns null and is not cached, so
        // it is searched again next time.
        var view: View? = mViewCache[viewId]
        if (view == null)
            view = findViewById(viewId)
        if (view != null)
            mViewCache[viewId] = view
        return view
    }

    override fun highlight(state: BookingState) {
        // Only the addons and payment tabs change selection here, never the passport tab. The
        // separator lookups use !!, so a layout lacking separator_addons or separator_payment
        // throws; unlisted states leave the bar untouched.
        when (state) {
            BookingState.PASSENGER -> {
                mTabPayment.isSelected = false
                mTabAddons.isSelected = false
                findCachedView(R.id.separator_addons)!!.visibility = View.GONE
                findCachedView(R.id.separator_payment)!!.visibility = View.GONE

            }
            BookingState.ADDONS -> {
                mTabAddons.isSelected = true
                mTabPayment.isSelected = false
                findCachedView(R.id.separator_addons)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_payment)!!.visibility = View.GONE

            }
            // CONFIRM_PAYMENT shows the same highlight as ADDONS, keeping payment unselected until
            // the PAYMENT state.
            BookingState.CONFIRM_PAYMENT -> {
                mTabAddons.isSelected = true
                mTabPayment.isSelected = false
                findCachedView(R.id.separator_addons)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_payment)!!.visibility = View.GONE

            }

            BookingState.PAYMENT -> {
                mTabAddons.isSelected = true
                mTabPayment.isSelected = true
                findCachedView(R.id.separator_addons)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_payment)!!.visibility = View.VISIBLE

            }
            else -> {}
        }
    }


    // ================ Implemented Methods ================

    override fun initLayout(context: Context?) {

        val layoutInflater = LayoutInflater.from(context)
        // Inflating with a null root drops the XML root's layout params; the params passed to
        // addView below give full width and wrapped height instead.
        mLayoutTab = layoutInflater.inflate(R.layout.flow_bar_checkin_tabs, null) as LinearLayout

        mTabPassport = mLayoutTab.findViewById(R.id.tab_passport)
        mTabPayment = mLayoutTab.findViewById(R.id.tab_payment)
        mTabAddons = mLayoutTab.findViewById(R.id.tab_addons)
        mTabBack = mLayoutTab.findViewById(R.id.tab_back)
        mTabForward = mLayoutTab.findViewById(R.id.tab_forward)

        // The forward tab is hidden but keeps its space
        mTabForward.visibility = View.INVISIBLE

        mTabPassport.setOnClickListener { this.onClick(it) }
        mTabPayment.setOnClickListener { this.onClick(it) }
        mTabAddons.setOnClickListener { this.onClick(it) }
        mTabBack.setOnClickListener { this.onClick(it) }
        mTabForward.setOnClickListener { this.onClick(it) }

        addView(mLayoutTab, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT))

    }

    override fun moveIndicator(state: BookingState, animated: Boolean) {

        // Widths are screen shares: PASSENGER a third, ADDONS and CONFIRM_PAYMENT two thirds,
        // PAYMENT the full width; with a screenWidth of 1080, 1080 * 33 / 100 is about 356 and
        // 1080 * 66 / 100 about 712.
        when (state) {
            BookingState.PASSENGER -> {
                val indicatorWidth = screenWidth * 33 / 100
                // PASSENGER draws the indicator with SELECT_FLIGHT as its state while using the
                // one-third width.
                setBookingIndicator(BookingState.SELECT_FLIGHT, indicatorWidth, animated, 0)

            }
            BookingState.ADDONS -> {
                val indicatorWidth = screenWidth * 66 / 100
                setBookingIndicator(BookingState.ADDONS, indicatorWidth, animated, 0)

            }
            BookingState.CONFIRM_PAYMENT -> {
                val indicatorWidth = screenWidth * 66 / 100
                setBookingIndicator(BookingState.ADDONS, indicatorWidth, animated, 0)

            }
            BookingState.PAYMENT -> {
                setBookingIndicator(BookingState.PAYMENT, screenWidth, animated, 0)

            }
            else -> {}
        }
    }


    override fun onClick(view: View) {

        // Taps do nothing while no listener is set or the id is unknown. CONFIRM_PAYMENT has no
        // tab of its own, and back and forward send a Direction instead of a state.
        when (view.id) {
            R.id.tab_passport -> mOnProgressTabClickListener?.onTabClicked(BookingState.PASSENGER)
            R.id.tab_addons -> mOnProgressTabClickListener?.onTabClicked(BookingState.ADDONS)
            R.id.tab_payment -> mOnProgressTabClickListener?.onTabClicked(BookingState.PAYMENT)
            R.id.tab_back -> mOnProgressTabClickListener?.onTabClicked(BaseProgressView.Direction.BACK)
            R.id.tab_forward -> mOnProgressTabClickListener?.onTabClicked(BaseProgressView.Direction.FORWARD)
        }
    }


}
