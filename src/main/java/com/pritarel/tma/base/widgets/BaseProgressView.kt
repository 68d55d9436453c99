/*
 * Base for a progress bar whose current step is a value of type T. Subclasses place the indicator
 * in moveIndicator and style the active step in highlight, while this class keeps the state, adds
 * an indicator line and a bottom border, and resizes the line. initLine must run before
 * setBookingIndicator, which does nothing while the line view is null.
 */
package com.pritarel.tma.base.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

abstract class BaseProgressView<T> : LinearLayout, View.OnClickListener {

    /**
     * Last state given to animateToState or setStateWithoutAnimation; null until one of them runs.
     */
    private var mState: T? = null

    var mOnProgressTabClickListener: OnProgressTabClickListener<T>? = null

    private var mLineView: View? = null

    private var mBottomBorder: View? = null

    /**
     * Default display width in pixels, set by initLine; 0 before then.
     */
    var screenWidth: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    abstract fun initLayout(context: Context?)

    abstract fun highlight(state: T)

    /**
     * Stores the state, asks the subclass to move the indicator with animation, then highlights
     * the step right away.
     */
    fun animateToState(state: T) {
        mState = state
        moveIndicator(state, true)
        highlight(state)
    }

    fun initLine(
        context: Context,
        bookingProgressLine: Int,
        layoutDividerHorizontal: Int
    ) {
        mLineView = LayoutInflater.from(context).inflate(bookingProgressLine, null)
        val metrics = context.resources.displayMetrics
        // The line is 5 dp tall, converted to pixels and truncated, e.g. 10 px at density 2.0.
        this.addView(mLineView, LayoutParams(LayoutParams.MATCH_PARENT, (5 * metrics.density).toInt()))

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay

        val size = Point()
        display.getSize(size)
        screenWidth = size.x

        mBottomBorder = LayoutInflater.from(context).inflate(layoutDividerHorizontal, null)
        // The 0.5 dp border truncates too: 1 px at density 3.0, 0 px at density 1.0.
        this.addView(mBottomBorder, LayoutParams(LayoutParams.MATCH_PARENT, (0.5 * metrics.density).toInt()))
    }

    /**
     * animDuration is an integer resource id, not milliseconds. With animation, the width moves
     * from the line's measured width to toWidth, and highlight runs only when the animator ends.
     * Without animation, the width is set directly and highlight is not called.
     */
    fun setBookingIndicator(state: T, toWidth: Int, isAnimate: Boolean, animDuration: Int) {
        val lineView = mLineView
        if (isAnimate) {
            if (lineView != null) {
                val animator = ValueAnimator.ofInt(lineView.measuredWidth, toWidth)
                animator.addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams = lineView.layoutParams
                    layoutParams.width = value
                    lineView.layoutParams = layoutParams
                }

                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        highlight(state)
                    }
                })
                animator.duration = resources.getInteger(animDuration).toLong()
                animator.start()
            }
        } else {
            if (lineView != null) {
                val layoutParams = lineView.layoutParams
                layoutParams.width = toWidth
                lineView.layoutParams = layoutParams
            }

        }
    }

    abstract fun moveIndicator(state: T, isAnimate: Boolean)

    abstract override fun onClick(v: View)

    fun setOnBookingTabClickListener(listener: OnProgressTabClickListener<T>) {
        mOnProgressTabClickListener = listener
    }

    /**
     * Same as animateToState, but the subclass moves the indicator without animation.
     */
    fun setStateWithoutAnimation(state: T) {
        mState = state
        moveIndicator(state, false)
        highlight(state)
    }

    interface OnProgressTabClickListener<T> {
        fun onTabClicked(direction: Direction)

        fun onTabClicked(state: T)
    }

    enum class Direction {
        BACK, FORWARD
    }
}
