/*
 * Spreads passenger tabs across the display width. Before each measure pass it picks fixed mode
 * for a single tab and scrollable mode otherwise. It then gives every tab view a minimum width of
 * the screen width divided by the tab count, so a few tabs fill the screen and many tabs scroll.
 */
package com.drarelio.android.ui.base.seatpickerview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

class SeatPickerPassengerTabLayout(context: Context, attributeSet: AttributeSet?) :
        TabLayout(context, attributeSet) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 0) {
            return
        }

        // The first child of a TabLayout is the strip that holds the tab views, so child i of it
        // is tab i.
        val slidingTabIndicator = getChildAt(0) as ViewGroup

        tabMode = if (tabCount == 1) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE

        // Without tabs there is no width to share out
        if (tabCount > 0) {
            // Uses the whole display width rather than this view's measure spec; e.g. 1080 pixels
            // over 3 tabs gives each tab at least 360.
            val tabWidth = context.resources.displayMetrics.widthPixels / tabCount

            for (i in 0 until tabCount) {
                val tab = slidingTabIndicator.getChildAt(i)

                tab.minimumWidth = tabWidth
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
