/*
 * Wraps a SwipeViewPager and a row of page indicator images in one RelativeLayout that is
 * configured from XML attributes. The constructor reads the styling and swipe settings, builds the
 * pager and the inflated indicator bar, and adds the pager first so the bar is drawn over it.
 * setAdapter fills the bar with one ImageView per page. onPageSelected, which the pager calls back
 * on this view, repaints those images and then forwards the event. Scroll events pass straight
 * through to the single listener set by setOnPageChangeListener.
 */
package com.misavex.android.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.widget.SwipeViewPager
import com.drarelio.android.R

class IndicatedPager(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), ViewPager.OnPageChangeListener {
    private var swipeEnabled = true; private var swipeLeftEnabled = true; private var swipeRightEnabled = true
    /**
     * These defaults are replaced in init by attribute values, and there centerVertically falls
     * back to false, not true, when its attribute is absent.
     */
    private var centerHorizontally = true; private var centerVertically = true; private var indicatorPadding = 3; private var indicatorAlignRule = ALIGN_PARENT_BOTTOM
    private var hideIfSinglePage = false; private var selectedResId = 0; private var unselectedResId = 0; private var defaultMargin = 0; private var marginTop = 0
    private var marginBottom = 0; private var marginLeft = 0; private var marginRight = 0
    private var pageListener: ViewPager.OnPageChangeListener? = null
    /**
     * mPager is public so callers can reach the pager directly, and all three lateinit fields here
     * are assigned in init.
     */
    lateinit var mPager: SwipeViewPager; private lateinit var mIndicators: LinearLayout; private lateinit var inflater: LayoutInflater
    /**
     * Assigned only by setAdapter, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPagerAdapter: PagerAdapter

    init {
        // Attributes are read by their position in the IndicatedPager styleable array, so each
        // index below must match the order of that array's entries.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.IndicatedPager)
        try {
            swipeEnabled = ta.getBoolean(12, true)
            swipeLeftEnabled = ta.getBoolean(13, true)
            swipeRightEnabled = ta.getBoolean(14, true)
            centerHorizontally = ta.getBoolean(1, true)
            centerVertically = ta.getBoolean(2, false)
            hideIfSinglePage = ta.getBoolean(3, false)
            selectedResId = ta.getResourceId(0, 0)
            unselectedResId = ta.getResourceId(4, 0)
            indicatorAlignRule = ta.getInt(5, ALIGN_PARENT_BOTTOM)
            // Without the attribute the padding is 3 raw pixels, not 3 dp.
            indicatorPadding = ta.getDimensionPixelOffset(11, 3)
            defaultMargin = ta.getDimensionPixelOffset(6, 0)
            marginTop = ta.getDimensionPixelOffset(10, 0)
            marginBottom = ta.getDimensionPixelOffset(7, 0)
            marginLeft = ta.getDimensionPixelOffset(9, 0)
            marginRight = ta.getDimensionPixelOffset(8, 0)
        } finally {
            // Recycling in finally returns the typed array even if one of the reads throws.
            ta.recycle()
        }

        inflater = LayoutInflater.from(context); mPager = SwipeViewPager(context)
        val pagerParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Registering this view as a listener routes every page change of the pager through the
        // overrides below.
        mPager.id = R.id.view_pager_indicator; mPager.layoutParams = pagerParams; mPager.addOnPageChangeListener(this)
        mPager.swipeEnabled = swipeEnabled; mPager.swipeLeftEnable = swipeLeftEnabled; mPager.swipeRightEnable = swipeRightEnabled
        mIndicators = inflater.inflate(R.layout.indicator_bar, this, false) as LinearLayout
        val indicatorParams = mIndicators.layoutParams as LayoutParams
        // The rule is applied against the parent with no anchor view, so it must be a
        // parent-relative verb such as ALIGN_PARENT_BOTTOM.
        indicatorParams.addRule(indicatorAlignRule)
        // a side margin of 0 falls back to the shared indicator margin
        indicatorParams.setMargins(if (marginLeft != 0) marginLeft else defaultMargin, if (marginTop != 0) marginTop else defaultMargin, if (marginRight != 0) marginRight else defaultMargin, if (marginBottom != 0) marginBottom else defaultMargin)
        if (centerHorizontally) indicatorParams.addRule(CENTER_HORIZONTAL)
        if (centerVertically) indicatorParams.addRule(CENTER_VERTICAL)
        mIndicators.layoutParams = indicatorParams; addView(mPager); addView(mIndicators)
    }

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        pageListener?.onPageScrolled(position, offset, offsetPixels)
    }

    override fun onPageScrollStateChanged(m: Int) {
        pageListener?.onPageScrollStateChanged(m)
    }

    override fun onPageSelected(p: Int) {
        // With one page and hideIfSinglePage set, setAdapter added no images, so only the listener
        // is told.
        if (mPagerAdapter.count == 1 && hideIfSinglePage) {
            pageListener?.onPageSelected(p)
            return
        }
        // Every image gets the same padding and is reset to unselected, then only the one at p is
        // switched; for example, p = 2 with 4 pages leaves children 0, 1 and 3 unselected.
        // Children that are missing or are not ImageViews are skipped.
        for (i in 0..mPagerAdapter.count - 1) {
            val indView = mIndicators.getChildAt(i)
            if (indView != null && indView is ImageView) {
                indView.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding)
                indView.setImageResource(unselectedResId)
                if (i == p) {
                    indView.setImageResource(selectedResId)
                }
            }
        }
        pageListener?.onPageSelected(p)
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        // Only the first listener passed is kept, and later calls do nothing.
        if (pageListener == null) {
            pageListener = listener
        }
    }

    /**
     * This must run before any page selection, because onPageSelected() reads mPagerAdapter, which is
     * uninitialized until now.
     */
    fun setAdapter(adapter: PagerAdapter) {
        mPagerAdapter = adapter
        mPager.setAdapter(adapter)
        adapter.notifyDataSetChanged()
        // An empty adapter leaves any existing indicator views in place.
        if (adapter.count != 0) {
            mIndicators.removeAllViews()
            if (adapter.count != 1 || !hideIfSinglePage) {
                val indicator = inflater.inflate(R.layout.indicator_image, mIndicators, false) as ImageView
                // The first image starts selected to match page 0.
                indicator.setImageResource(selectedResId)
                indicator.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding)
                mIndicators.addView(indicator)
                // This adds count - 1 unselected images: count 4 runs i = 0..2, which gives four
                // images in all, while count 1 gives an empty range and a single image.
                for (i in 0..adapter.count - 2) {
                    val unselectedIndicator = inflater.inflate(R.layout.indicator_image, mIndicators, false) as ImageView
                    unselectedIndicator.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding)
                    unselectedIndicator.setImageResource(unselectedResId)
                    mIndicators.addView(unselectedIndicator)
                }
            }
        }
    }
}
