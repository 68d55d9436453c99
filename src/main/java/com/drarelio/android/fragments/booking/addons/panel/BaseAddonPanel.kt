/*
 * Builds one collapsible add-on panel for one addon category on one segment. The panel has a group
 * header row and an expandable child container. The container holds a description header, an
 * optional second header and, unless the panel is simple, one row per passenger. getPanelView or
 * getSimplePanelView inflate it once through inflateView, which runs addGroupView and then
 * addChildView; later calls detach the cached view so the caller can add it again. Tapping the
 * header toggles the container, swaps the arrow icon and notifies the registered listeners, while
 * subclasses supply the passenger rows and the click and selection handling. The view fields are
 * lateinit and only set during inflation, so most methods need a prior get*PanelView call.
 */
package com.drarelio.android.fragments.booking.addons.panel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarelio.android.R
import com.drarelio.android.activities.IFlowActivity
import com.drarelio.android.booking.models.AddonCategory
import com.drarelio.android.booking.models.LocJourney
import com.drarelio.android.booking.models.LocSegment
import com.drarelio.android.dependencies.sessions.BookingSession
import com.drarelio.android.widgets.expandablelayout.ExpandableLinearLayout
import com.pritarel.navitaire.booking.Passenger
import htmltext.widget.TextViewHtmlNote

/**
 * mContext is read from the fragment's activity once, at construction, so the fragment must
 * already be attached; otherwise the mContext!! string lookups in setTitles and addChildHeaderView
 * throw.
 */
abstract class BaseAddonPanel(
    mFragment: Fragment,
    locSegment: LocSegment,
    protected var mCategory: AddonCategory,
    protected var mLocJourney: LocJourney
) {

    /**
     * The description views are assigned in addChildHeaderView and the header views in
     * addGroupView; reading any of them before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDescInfo: ImageView
    lateinit var mDescWrapper: LinearLayout
    lateinit var mDescription: TextView
    lateinit var mExpandIndicator: ImageView
    private var mExpandListener: OnPanelExpandListener? = null
    private var mCollapseListener: OnPanelCollapseListener? = null
    lateinit var groupTitle: TextView
    lateinit var mGroupSubTitle: TextView
    lateinit var mGroupIcon: ImageView
    lateinit var mGroupLayout: ViewGroup
    lateinit var mGroupAmount: TextView
    lateinit var mGroupFreeTag: TextView
    /**
     * Stays null until the first inflateView; its non-null value is what getPanelView and
     * getSimplePanelView treat as the cached panel.
     */
    var mContentView: LinearLayout? = null
    protected var mContext: Context? = null
    lateinit var mInflater: LayoutInflater

    protected var mFragment: Fragment = mFragment

    var locSegment: LocSegment? = locSegment
        protected set

    /**
     * Set in addChildView; while it is null, expandChildLayout and collapseChildLayout do nothing.
     */
    private var childContainer: ExpandableLinearLayout? = null

    init{
        mContext = mFragment.activity
    }

    /**
     * Casts the hosting activity to IFlowActivity, so it throws ClassCastException if the activity
     * does not implement it.
     */
    fun getSession(): BookingSession{
        return (mFragment.activity as IFlowActivity).bookingSession
    }

    /**
     * The description text is chosen by category, and categories without a case keep an empty
     * string; INSURANCE and INSURANCE_COVID share one text.
     */
    private fun addChildHeaderView(parent:ViewGroup){
        val v = mInflater.inflate(R.layout.addons_panel_child_header, parent, false)
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(spec, View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY))
        mDescription = v.findViewById(R.id.addons_child_header_desc) as TextView
        mDescInfo = v.findViewById(R.id.addons_child_info) as ImageView
        mDescWrapper = v.findViewById(R.id.addons_child_header_ll_wrapper) as LinearLayout
        var descText = ""
        when (mCategory) {
            AddonCategory.BAGGAGE -> descText = mContext!!.getString(R.string.addons_category_checked_baggage_description)
            AddonCategory.MEAL -> descText = mContext!!.getString(R.string.addons_category_meals_description)
            AddonCategory.SEAT -> descText = mContext!!.getString(R.string.addons_category_seat_description)
            AddonCategory.PRIORITY_CHECK_IN -> descText = mContext!!.getString(R.string.addons_category_priority_check_in_description)
            AddonCategory.SPORTS -> descText = mContext!!.getString(R.string.addons_category_sports_equipment_description)
            AddonCategory.LOUNGE -> descText = mContext!!.getString(R.string.addons_category_lounge_description)
            AddonCategory.INSURANCE_COVID,
            AddonCategory.INSURANCE -> descText = mContext!!.getString(R.string.addons_category_insurance_description)
            else -> {}
        }
        val textHTMLter=TextViewHtmlNote()
        textHTMLter.setActivity(mFragment.activity).setTargetTextView(mDescription).setInputString(descText)
                .setToolBarColor(mFragment.resources.getColor(R.color.hk_purple)).setTextViewHTML()
        // This reads mGroupAmount, which is only assigned because inflateView runs addGroupView
        // before addChildView; it makes the badge reflect selections that already exist when the
        // panel is first built.
        updateGroupAmountIndicator()
        parent.addView(v)
    }

    /**
     * For priority check-in and both insurance categories, only the passenger numbered 0 gets a
     * row; with passengers numbered 0, 1 and 2 that gives one row instead of three.
     */
    private fun addChildItems(parent: ViewGroup){
        if (mCategory == AddonCategory.PRIORITY_CHECK_IN || mCategory == AddonCategory.INSURANCE || mCategory == AddonCategory.INSURANCE_COVID){
            for (passenger in locSegment!!.passengers) {
                // The null check comes first so a passenger without a number is skipped instead of
                // being compared.
                if (null != passenger.getPassengerNumber() && passenger.getPassengerNumber() == 0)
                    addChildItemView(parent, passenger)
            }
        }
        else{
            for (passenger in locSegment!!.passengers) {
                addChildItemView(parent, passenger)
            }
        }
    }

    /**
     * Called once per passenger chosen by addChildItems; the subclass inflates the row and adds it
     * to parent.
     */
    protected abstract fun addChildItemView(parent: ViewGroup?, passenger: Passenger)

    /**
     * Hook that does nothing by default; it runs after the description header and before the
     * passenger rows.
     */
    protected open fun addChildSecondHeaderView(parent: ViewGroup?){

    }

    private fun addGroupView(parent: ViewGroup) {
        mGroupLayout = parent.findViewById(R.id.addons_group_layout) as ViewGroup
        // The toggle decides by visibility, with GONE meaning collapsed. The collapse listener
        // fires only from this tap, whereas the expand listener fires inside expandChildLayout, so
        // programmatic expands notify it too.
        mGroupLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (childContainer!!.visibility == View.GONE) {
                    expandChildLayout()
                } else {
                    collapseChildLayout()
                    mCollapseListener?.onPanelCollapsed(this@BaseAddonPanel)
                }
            }
        })

        groupTitle = parent.findViewById(R.id.addons_group_name) as TextView
        mGroupIcon = parent.findViewById(R.id.addons_group_icon) as ImageView
        mGroupFreeTag = parent.findViewById(R.id.addons_group_free_tag) as TextView
        mGroupSubTitle = parent.findViewById(R.id.addons_group_sub) as TextView

        // setTitles writes into groupTitle and mGroupSubTitle, so both must be looked up above
        // before this call.
        setTitles()
        mGroupIcon.setImageResource(getIcon())

        mGroupAmount = parent.findViewById(R.id.addons_group_amount) as TextView
        mExpandIndicator = parent.findViewById(R.id.iv_expand_indicator) as ImageView
    }

    /**
     * Returns 0 for categories without an icon case.
     */
    protected fun getIcon(): Int {
        var icon = 0
        when (mCategory) {
            AddonCategory.BAGGAGE -> icon = R.drawable.ic_booking_addons_baggage
            AddonCategory.SEAT -> icon = R.drawable.ic_booking_addons_seats
            AddonCategory.MEAL -> icon = R.drawable.ic_booking_addons_meals
            AddonCategory.PRIORITY_CHECK_IN -> icon = R.drawable.ic_booking_addons_priority
            AddonCategory.SPORTS -> icon = R.drawable.ic_booking_addons_sports
            AddonCategory.LOUNGE -> icon = R.drawable.ic_booking_addons_lounge
            AddonCategory.INSURANCE_COVID,
            AddonCategory.INSURANCE -> icon = R.drawable.ic_booking_addons_insurance
            else -> {}
        }
        return icon
    }

    fun getActivity():Activity?{
        return mFragment.activity
    }

    /**
     * Runs a circular reveal from the view's centre. The radius is the half-diagonal: a 200x60
     * view gives hypot(100, 30) ≈ 104.4, so the circle reaches the corners. Showing sets VISIBLE
     * before starting so the growing circle is drawn, and hiding sets GONE only when the animation
     * ends. Below Lollipop, visibility just switches. Width and height must already be measured,
     * which is why callers post to the view.
     */
    private fun revealAnimation(view:View,isShow:Boolean){
        val width = view.width
        val height = view.height
        val centerX = width / 2
        val centerY = height / 2
        val finalRadius: Float = Math.hypot(centerX.toDouble(), centerY.toDouble()).toFloat()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var anim:Animator?=null
            // create the circular reveal animator for this view
            if (isShow){
                view.visibility = View.VISIBLE
                anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0.toFloat(), finalRadius)
            }
            else{
                anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, finalRadius, 0.toFloat())
                anim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        view.visibility = View.GONE
                    }
                })
            }
            // start the animation
            anim.start()
        }
        else{
            //no animation necessary.
            if(isShow)
                view.visibility = View.VISIBLE
            else
                view.visibility = View.GONE
        }
    }

    /**
     * Shows the tag at once, without the reveal animation used by showDiscountView.
     */
    private fun showTagView(msgId: Int){
        mGroupFreeTag.setText(msgId)
        mGroupFreeTag.visibility = View.VISIBLE
    }


    /**
     * If no load items, just view the header
     */
    protected open fun addChildView(parent: ViewGroup, simple: Boolean){
        // The container is added and stored before its headers are built; simple leaves out the
        // passenger rows.
        val v = mInflater.inflate(R.layout.addons_panel_child, parent, false) as ExpandableLinearLayout
        parent.addView(v)
        childContainer = v

        addChildHeaderView(v)
        addChildSecondHeaderView(v)
        if (!simple)
            addChildItems(v)
    }

    /**
     * Resets the arrow to point down, and does not notify the collapse listener.
     */
    fun collapseChildLayout(){
        if (childContainer != null) {
            childContainer!!.collapse()
            mExpandIndicator.setImageResource(R.drawable.ic_booking_steps_arrow_down)
        }
    }

    /**
     * Notifies the expand listener on every call, even if the container is already expanded.
     */
    fun expandChildLayout(){
        if (childContainer != null){
            childContainer!!.expand()
            mExpandListener?.onPanelExpanded(this)
            mExpandIndicator.setImageResource(R.drawable.ic_booking_steps_arrow_up)
        }
    }

    /**
     * Subclass handlers for a passenger row, given that row's text views.
     */
    abstract fun onChildViewClicked(passenger: Passenger, baggageNo: TextView, baggage: TextView, editIcon: TextView)

    abstract fun showSelectedItem(passenger: Passenger, baggageNo: TextView, baggage: TextView, editIcon: TextView)

    fun hideDiscountTag(){
        // Posting waits until the tag has been laid out, so revealAnimation reads its real size
        // rather than zero.
        mGroupFreeTag.post{
            revealAnimation(mGroupFreeTag,false)
        }
    }

    open fun inflateView(simple:Boolean) {
        mInflater = LayoutInflater.from(mContext)
        // Inflated with no parent, so the caller decides where the panel is attached; the header
        // must be built before the child part.
        mContentView = mInflater.inflate(R.layout.addons_panel, null) as LinearLayout

        addGroupView(mContentView!!)
        addChildView(mContentView!!,simple)
    }

    /**
     * Makes the info icon visible whenever a listener is set; it needs the child header to be
     * inflated already.
     */
    fun setDescInfoClickListener(listener: View.OnClickListener){
        mDescInfo.visibility=View.VISIBLE
        mDescInfo.setOnClickListener(listener)
    }

    /**
     * For example, 3 gives "x 3" and marks the badge selected; 0 gives "x 0" and clears the
     * selected state so the badge can be styled differently.
     */
    protected fun setGroupAmountText(amount: Int) {
        mGroupAmount.text = "x $amount"
        if(amount==0)
            mGroupAmount.isSelected = false
        else{
            mGroupAmount.isSelected = true
        }
    }

    fun setOnPanelCollapseListener(listener: OnPanelCollapseListener){
        mCollapseListener = listener
    }

    fun setOnPanelExpandListener(listener: OnPanelExpandListener){
        mExpandListener = listener
    }

    /**
     * Shows "Departure - Arrival" only for multi-segment journeys; setTitles calls this only for
     * meal, seat and priority check-in.
     */
    protected fun setSubTitle(){
        if (locSegment!!.isMultiSegments) {
            val subTitle = locSegment!!.segment.DepartureStation + " - " + locSegment!!.segment.ArrivalStation
            mGroupSubTitle.text = subTitle
            mGroupSubTitle.visibility = View.VISIBLE
        } else {
            mGroupSubTitle.visibility = View.GONE
        }
    }

    /**
     * Categories outside the cases leave the title empty, and only meal, seat and priority
     * check-in touch the subtitle.
     */
    protected fun setTitles() {
        var name = ""
        when (mCategory) {
            AddonCategory.BAGGAGE -> name = mContext!!.getString(R.string.addons_category_checked_baggage_name)
            AddonCategory.MEAL -> {
                name = mContext!!.getString(R.string.addons_category_meals_name)
                setSubTitle()
            }
            AddonCategory.SEAT -> {
                name = mContext!!.getString(R.string.addons_category_seat_name)
                setSubTitle()
            }
            AddonCategory.PRIORITY_CHECK_IN -> {
                name = mContext!!.getString(R.string.addons_category_priority_check_in_name)
                setSubTitle()
            }
            AddonCategory.SPORTS -> name = mContext!!.getString(R.string.addons_category_sports_equipment_name)
            AddonCategory.LOUNGE -> name = mContext!!.getString(R.string.addons_category_lounge_name)
            AddonCategory.INSURANCE -> name = mContext!!.getString(R.string.addons_category_insurance_name)
            AddonCategory.INSURANCE_COVID -> name = mContext!!.getString(R.string.addons_category_insurance_covid_name)
            else -> {}
        }

        groupTitle.text = name
    }

    /**
     * Falls back to 0 when the segment or its passenger list is null.
     */
    val totalPax: Int
        get(){
            return if(locSegment != null && locSegment!!.passengers != null)
                locSegment!!.passengers!!.size
            else
                0
        }

    /**
     * The text is set at once, while the reveal is posted so it runs after layout.
     */
    fun showDiscountView(msgId:Int){
        mGroupFreeTag.setText(msgId)
        mGroupFreeTag.post(object :Runnable{
            override fun run(){
                revealAnimation(mGroupFreeTag,true)
            }
        })
    }

    /**
     * Passing false does nothing, so an existing tag stays visible.
     */
    fun showFreeTag(isFree: Boolean){
        if (isFree)
            showTagView(R.string.addons_free_of_charge)
    }

    /**
     * A null description is ignored and the current text is kept.
     */
    fun updateChildHeaderViewDescription(description: String?) {
        if (description!=null)
        mDescription.text = description
    }

    /**
     * Counts the passengers whose selected SSR for this category is not NO_BAG; for selections
     * BAG20, NO_BAG and none, the amount is 1 and the badge reads "x 1".
     */
    protected open fun updateGroupAmountIndicator() {// count passengers with a selected SSR other than NO_BAG
        var amount = 0
        if(locSegment!!.passengers != null) {
            for(passenger in locSegment!!.passengers!!){//Check any ssr is selected
                val ssr = locSegment!!.getSelectedLocSSR(passenger, mCategory)
                if(ssr != null) {
                    if ("NO_BAG" != ssr.ssrCode)
                        amount++
                }
            }
        }
        setGroupAmountText(amount)
    }

    /**
     * A null title is ignored and the current title is kept.
     */
    fun updateGroupTitle(title:String?){
        if (title!=null)
        groupTitle.text = title
    }

    /**
     * Inflates the panel only once and reuses it afterwards. On later calls it is detached from
     * its current parent so the caller can add it again, because a View can have only one parent.
     * The simple flag only matters on the first call, so the first of getPanelView or
     * getSimplePanelView decides the layout.
     */
    fun getPanelView(): View? {
        if(mContentView == null){
            inflateView(false)
        }
        else {//clear parent
            // The safe cast yields null when the view has no parent, so nothing is removed in that
            // case.
            val parent = mContentView!!.parent
            (parent as? ViewGroup)?.removeView(mContentView)
        }
        return mContentView
    }

    fun getSimplePanelView(): View? {
        if(mContentView == null){
            inflateView(true)
        }
        else {//clear parent
            val parent = mContentView!!.parent
            (parent as? ViewGroup)?.removeView(mContentView)
        }
        return mContentView
    }

    /**
     * Invoked only when a header tap collapses the panel.
     */
    interface OnPanelCollapseListener{
        fun onPanelCollapsed(panel:BaseAddonPanel)
    }

    interface OnPanelExpandListener{
        fun onPanelExpanded(panel: BaseAddonPanel)
    }
}
