/*
 * Hides the bottom navigation bar while the soft keyboard seems open, checked on every global
 * layout pass. It compares the window's root view height with the height of the content view's
 * first child.
 */
package app.main

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.drarelio.android.R
import com.drarelio.android.ui.main.MainActivity
import com.pritarel.tma.base.utils.dpToPx

class KeyboardVisibilityListener(private val activity: MainActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rootViewHeight =
            (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.rootView?.height
                ?: 0
        val diffHeight =
            rootViewHeight - ((activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(
                0
            )?.height
                ?: 0)

        // For example, a 2000 px root and a 1300 px child give 700 px. That is above the 200 dp
        // threshold, so the bar is hidden. Missing views count as height 0.
        if (diffHeight > activity.dpToPx(200f)) {
            activity.findViewById<BottomNavigationView>(R.id.bottom_bar).visibility =
                View.GONE
        } else {
            activity.findViewById<BottomNavigationView>(R.id.bottom_bar).visibility =
                View.VISIBLE
        }
    }
}
