/*
 * Draws the extras flow bar, which shows one of two tab pairs, addons and payment or change
 * details and confirmation, picked by the BookingState given to highlight. The constructor runs
 * initLayout to bind the lateinit tabs and attach the inflated row. After that, highlight sets
 * selection and visibility, moveIndicator sizes the indicator to half or all of screenWidth, and
 * onClick reports tab taps to the optional listener. Separators are found through a per-view id
 * cache.
 */
package com.drarelio.android.ui.booking.mmb.extra

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.drarelio.android.R
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.widgets.BaseProgressView

/**
 * Views and methods for highlighting tabs, tabs click handler and drawing indicator depends
 * on @BookingState
 */
class ExtrasProgressView : BaseProgressView<BookingState> {


    lateinit var mLayoutTab: LinearLayout

    lateinit var mTabPayment: FrameLayout
    lateinit var mTabAddons: FrameLayout
    lateinit var mTabChangeDetails: FrameLayout
    lateinit var mTabConfirmation: FrameLayout

    /**
     * Holds views already found by id so repeated highlight calls skip the hierarchy search; this
     * class only adds entries.
     */
    val mViewCache = mutableMapOf<Int, View>()

    // ================ Constructors ================

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // initLayout runs in the constructor body, after mViewCache is initialized, so the
        // lateinit tabs are bound by the time construction returns.
        initLayout(context)
    }

    // ================ Functions ================


    fun findCachedView(viewId: Int): View? {
        // Cache hit first, else findViewById on this view; a null result is not stored, so a
        // missing id is searched again on every call.
        var view: View? = mViewCache[viewId]
        if (view == null)
            view = findViewById(viewId)
        if (view != null)
            mViewCache[viewId] = view
        return view
    }

    override fun highlight(state: BookingState) {
        // In ADDONS and PAYMENT the change details and confirmation tabs and their separators are
        // set GONE; in PASSENGER and ORDER_CONFIRMATION the addons and payment tabs are set GONE.
        // Every separator lookup uses !!, so a missing separator id throws, and other states
        // change nothing.
        when (state) {
            BookingState.ADDONS -> {
                mTabAddons.isSelected = true
                mTabPayment.isSelected = false
                findCachedView(R.id.separator_addons)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_payment)!!.visibility = View.GONE
                mTabChangeDetails.visibility = View.GONE
                findCachedView(R.id.separator_change_details)!!.visibility = View.GONE
                mTabConfirmation.visibility = View.GONE
                findCachedView(R.id.separator_confirmation)!!.visibility = View.GONE

            }
            // PAYMENT is the second step of its pair, so both tabs are selected and both
            // separators shown.
            BookingState.PAYMENT -> {
                mTabAddons.isSelected = true
                mTabPayment.isSelected = true
                findCachedView(R.id.separator_addons)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_payment)!!.visibility = View.VISIBLE
                mTabChangeDetails.visibility = View.GONE
                findCachedView(R.id.separator_change_details)!!.visibility = View.GONE
                mTabConfirmation.visibility = View.GONE
                findCachedView(R.id.separator_confirmation)!!.visibility = View.GONE
            }
            BookingState.PASSENGER -> {
                mTabAddons.visibility = View.GONE
                mTabPayment.visibility = View.GONE

                // PASSENGER stands for the change details step here, the first of the second pair,
                // so only its tab is selected and only its separator shown.
                mTabChangeDetails.isSelected = true
                mTabConfirmation.isSelected = false
                findCachedView(R.id.separator_change_details)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_confirmation)!!.visibility = View.GONE
            }

            BookingState.ORDER_CONFIRMATION -> {
                mTabAddons.visibility = View.GONE
                mTabPayment.visibility = View.GONE

                mTabChangeDetails.isSelected = true
                mTabConfirmation.isSelected = true
                findCachedView(R.id.separator_change_details)!!.visibility = View.VISIBLE
                findCachedView(R.id.separator_confirmation)!!.visibility = View.VISIBLE
            }
            else -> {}
        }
    }


    // ================ Implemented Methods ================

    override fun initLayout(context: Context?) {

        val layoutInflater = LayoutInflater.from(context)
        // A null root means the XML root's layout params are dropped; addView below supplies full
        // width and wrapped height.
        mLayoutTab = layoutInflater.inflate(R.layout.flow_bar_extras_tabs, null) as LinearLayout

        mTabPayment = mLayoutTab.findViewById(R.id.tab_payment)
        mTabAddons = mLayoutTab.findViewById(R.id.tab_addons)
        mTabChangeDetails = mLayoutTab.findViewById(R.id.tab_change_details)
        mTabConfirmation = mLayoutTab.findViewById(R.id.tab_confirmation)
        // Back and forward are held only locally, and every tab routes its clicks to onClick.
        val tabBack:FrameLayout = mLayoutTab.findViewById(R.id.tab_back)
        val tabForward:FrameLayout = mLayoutTab.findViewById(R.id.tab_forward)
        listOf(mTabPayment, mTabAddons, mTabChangeDetails, mTabConfirmation, tabBack, tabForward).forEach { it.setOnClickListener { v -> onClick(v) } }

        // The forward tab is hidden but keeps its space
        tabForward.visibility = View.INVISIBLE

        addView(mLayoutTab, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT))

    }

    override fun moveIndicator(state: BookingState, animated: Boolean) {

        // Each pair splits in halves: the first step (ADDONS or PASSENGER) gets half the width and
        // the second (PAYMENT or ORDER_CONFIRMATION) the full width, so a screenWidth of 1080
        // gives 540 and then 1080.
        when (state) {
            BookingState.ADDONS -> {
                val indicatorWidth = screenWidth * 50 / 100
                setBookingIndicator(BookingState.ADDONS, indicatorWidth, animated, 0)

            }
            BookingState.PAYMENT -> {
                setBookingIndicator(BookingState.PAYMENT, screenWidth, animated, 0)
            }
            BookingState.PASSENGER -> {
                val indicatorWidth = screenWidth * 50 / 100
                setBookingIndicator(BookingState.PASSENGER, indicatorWidth, animated, 0)
            }
            BookingState.ORDER_CONFIRMATION -> {
                setBookingIndicator(BookingState.ORDER_CONFIRMATION, screenWidth, animated, 0)
            }

            else -> {}
        }
    }


    override fun onClick(view: View) {

        // Change details maps to PASSENGER and confirmation to ORDER_CONFIRMATION; back and
        // forward send a Direction. With no listener set, or an unknown id, a tap does nothing.
        when (view.id) {
            R.id.tab_addons -> mOnProgressTabClickListener?.onTabClicked(BookingState.ADDONS)
            R.id.tab_payment -> mOnProgressTabClickListener?.onTabClicked(BookingState.PAYMENT)

            R.id.tab_change_details -> mOnProgressTabClickListener?.onTabClicked(BookingState.PASSENGER)
            R.id.tab_confirmation -> mOnProgressTabClickListener?.onTabClicked(BookingState.ORDER_CONFIRMATION)

            R.id.tab_back -> mOnProgressTabClickListener?.onTabClicked(BaseProgressView.Direction.BACK)
            R.id.tab_forward -> mOnProgressTabClickListener?.onTabClicked(BaseProgressView.Direction.FORWARD)
        }
    }


}
