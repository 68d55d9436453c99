/*
 * A LinearLayout that animates its own height to show or hide its content. On its first pre-draw
 * it hides itself unless the init-show attribute is set, reads its current height, and builds an
 * expand animator (0 to that height) and a collapse animator (that height to 0). Until then both
 * animators are null, so expand() and collapse() do nothing. updateHeight and
 * reCalculateLayoutHeight rebuild both animators for a new target and pin the layout height to it.
 * While an animation runs, the vertical scroll bar of an attached ScrollView is turned off.
 */
package com.drarelio.android.widgets.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.drarelio.android.R;

public class ExpandableLinearLayout extends LinearLayout {
    // attribute
    private boolean isInitShow = false;
    /**
     * Read from styled attribute index 0; it only decides whether collapse ends by setting GONE,
     * which happens only when this is 0.
     */
    private int collapseHeight;
    /**
     * Both animators stay null until the first pre-draw or until updateHeight or
     * reCalculateLayoutHeight builds them.
     */
    private ValueAnimator mExpandAnimator;
    private ValueAnimator mCollapseAnimator;
    /**
     * Always this view; it is set at the start of initAnimators.
     */
    private ExpandableLinearLayout mLayout;
    /**
     * The base that reCalculateLayoutHeight adds its delta to; it is set only in the pre-draw
     * pass.
     */
    private int originalHeight;
    private OnExpandAnimationEndListener mExpandAnimationEndListener;
    private ScrollView mScrollView; // its scroll bar is hidden while animating

    public interface OnExpandAnimationEndListener {
        void onExpandAnimationEnd();
    }

    public ExpandableLinearLayout(Context context) {
        super(context);
        initAnimators(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators(context, attrs);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimators(context, attrs);
    }

    private void initAnimators(final Context context, final AttributeSet attrs) {
        mLayout = this;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandPanel, 0, 0);
            if (typedArray != null) {
                // index 1: initially shown, index 0: collapsed height
                isInitShow = typedArray.getBoolean(1, false);
                collapseHeight = typedArray.getDimensionPixelSize(0, 0);
                typedArray.recycle();
            }
        }
        // Defers reading the height until the view has been laid out, because in the constructor
        // it is still 0.
        mLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                // The listener removes itself so this setup runs only on the first pre-draw.
                mLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                if (!isInitShow) {
                    mLayout.setVisibility(View.GONE);
                }

                final int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
                final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                mLayout.measure(widthSpec, heightSpec);

                // The target uses the height from the last layout pass, not the measured height
                // from the call above.
                final int targetHeight = mLayout.getHeight();

                mExpandAnimator = slideAnimator(0, targetHeight);
                mCollapseAnimator = slideAnimator(targetHeight, 0);
                originalHeight = targetHeight;

                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    public void setScrollView(ScrollView scrollView) {
        this.mScrollView = scrollView;
    }

    /**
     * Measures the content at the current width with unlimited height and makes that the new
     * target. For example, if the children measure 300 px, the animators become 0→300 and 300→0,
     * and the layout height is fixed at 300.
     */
    public void updateHeight() {
        mLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int targetHeight = mLayout.getMeasuredHeight();

        mLayout.requestLayout();
        mExpandAnimator = slideAnimator(0, targetHeight);
        mCollapseAnimator = slideAnimator(targetHeight, 0);

        final ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
        layoutParams.height = targetHeight;
        mLayout.setLayoutParams(layoutParams);
    }

    /**
     * Each frame writes the animated int into layoutParams.height and reapplies the params, which
     * triggers a relayout. Every slide runs for 400 ms.
     */
    private ValueAnimator slideAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(400);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
                layoutParams.height = value;
                mLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public void collapse() {
        if (mCollapseAnimator != null) {
            // Clears the listener from the previous call so that repeated collapses do not stack
            // callbacks.
            mCollapseAnimator.removeAllListeners();
            mCollapseAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (mScrollView != null) {
                        mScrollView.setVerticalScrollBarEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // With a nonzero collapse height the view stays VISIBLE at 0 height.
                    if (collapseHeight == 0) {
                        mLayout.setVisibility(View.GONE);
                    }
                    if (mScrollView != null) {
                        // Re-enabling the scroll bar is posted, so it runs after the current
                        // message.
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.setVerticalScrollBarEnabled(true);
                            }
                        });
                    }
                }
            });
            mCollapseAnimator.start();
        }
    }

    public void expand() {
        if (mExpandAnimator != null) {
            mExpandAnimator.removeAllListeners();
            mExpandAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The view is made visible at the start because the animation grows it from 0.
                    mLayout.setVisibility(View.VISIBLE);
                    if (mScrollView != null) {
                        mScrollView.setVerticalScrollBarEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mExpandAnimationEndListener != null) {
                        mExpandAnimationEndListener.onExpandAnimationEnd();
                    }
                    if (mScrollView != null) {
                        mScrollView.setVerticalScrollBarEnabled(true);
                    }
                }
            });
            mExpandAnimator.start();
        }
    }

    /**
     * For example, with originalHeight 200 and delta 50 the target is 250; a delta of -50 gives
     * 150. originalHeight itself is left unchanged, so deltas from successive calls do not add up.
     */
    public void reCalculateLayoutHeight(int delta) {
        int target = originalHeight + delta;
        mExpandAnimator = slideAnimator(0, target);
        mCollapseAnimator = slideAnimator(target, 0);

        ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
        layoutParams.height = target;
        mLayout.setLayoutParams(layoutParams);
    }

    public void setOnExpandAnimationEndListener(OnExpandAnimationEndListener listener) {
        this.mExpandAnimationEndListener = listener;
    }
}
