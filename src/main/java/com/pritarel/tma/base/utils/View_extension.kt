/*
 * Extension helpers for views that defer work until a view has a nonzero measured size, convert dp
 * to pixels, switch visibility and throttle clicks. The click throttle keeps a single top-level
 * timestamp, so an accepted click on any view wrapped by setOnSingleClickListener blocks clicks on
 * every other wrapped view for the next 1200 ms.
 */
package com.pritarel.tma.base.utils

import android.content.Context
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import com.pritarel.tma.base.widgets.OnSingleClickListener

fun <T : View> T.afterMeasured(f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener stays registered through layout passes until both sizes are positive,
            // then removes itself before calling f, so f runs once.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

fun dpToPx(context: Context, valueInDp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.resources.displayMetrics)
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.toggleVisibleGone() {
    if (this.visibility == View.VISIBLE) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
    }
}

val MIN_CLICK_INTERVAL: Long = 1200
var mLastClickTime: Long = 0

fun isMultipleViewClick(): Boolean {
    var flag = false
    val currentClickTime = SystemClock.uptimeMillis()
    // Example: with the last accepted click at 10000, a click at 10800 gives 800 < 1200 and is
    // rejected without moving the timestamp; a click at 11300 is accepted and becomes the new
    // reference.
    if (currentClickTime - mLastClickTime < MIN_CLICK_INTERVAL) flag = true else mLastClickTime = currentClickTime
    return flag
}

fun View.setOnSingleClickListener(singleClickListener: (v: View) -> Unit) {
    val onSingleClickListener = object : OnSingleClickListener() {
        override fun onSingleClick(v: View?) {
            v?.let {
                if (isMultipleViewClick()) return

                singleClickListener(v)
            }
        }
    }

    setOnClickListener(onSingleClickListener)
}
