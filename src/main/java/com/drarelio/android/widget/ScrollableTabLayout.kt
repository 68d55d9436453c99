/*
 * Gives each tab an equal minimum width, the screen width divided by the tab count, before
 * TabLayout does its normal measuring. A single tab uses fixed mode and more tabs use scrollable
 * mode.
 */
package com.drarelio.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

class ScrollableTabLayout : TabLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no tabs there is nothing to size, and the width division below would divide by
        // zero.
        if (childCount == 0 || tabCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // The first child is treated as the strip that holds one view per tab.
        val slidingTabStrip = getChildAt(0) as ViewGroup
        if (tabCount == 1) {
            // setup tab mode
            tabMode = MODE_FIXED
        } else {
            // setup tab mode
            tabMode = MODE_SCROLLABLE
        }
        // setup each tab width equal
        val desiredTabWidth = context.resources.displayMetrics.widthPixels / tabCount
        for (i in 0 until tabCount) {
            val tabView = slidingTabStrip.getChildAt(i)
            tabView.minimumWidth = desiredTabWidth
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
