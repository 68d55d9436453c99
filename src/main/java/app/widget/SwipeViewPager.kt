/*
 * ViewPager whose paging can be switched off entirely or limited to one swipe direction. Touch
 * events reach the ViewPager only when allowsSwipe approves them, based on horizontal movement
 * since the last ACTION_DOWN.
 */
package app.widget

import android.content.Context
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SwipeViewPager: ViewPager {

    var swipeEnabled = true
    private var touchStartX = 0f

    /**
     * Both default to false, so by default any move with horizontal drift is refused.
     */
    var swipeLeftEnable = false
    var swipeRightEnable = false

    constructor(context: Context): super(context)

    override fun canScrollHorizontally(direction: Int): Boolean {
        return swipeEnabled && super.canScrollHorizontally(direction)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled && allowsSwipe(event)) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled && allowsSwipe(event)) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

    private fun allowsSwipe(event: MotionEvent): Boolean {
        if (swipeRightEnable && swipeLeftEnable) {
            return true
        } else {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Start point that later move events are measured against.
                touchStartX = event.x
                return true
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                try {
                    // A finger moving right (down at 200, move to 250, giving +50) uses
                    // swipeLeftEnable, a finger moving left uses swipeRightEnable, and zero drift
                    // falls through to true.
                    if (event.x - touchStartX > 0) {
                        return swipeLeftEnable
                    } else if (event.x - touchStartX < 0) {
                        return swipeRightEnable
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return true
        }
    }
}
