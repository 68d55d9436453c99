/*
 * Hides a floating action button while content in the same CoordinatorLayout scrolls down, and
 * shows it again when the content scrolls up. The coordinator first asks onStartNestedScroll
 * whether to follow a nested scroll. Because every vertical scroll is accepted there,
 * onNestedScroll sees each consumed vertical delta and switches the button's visibility based on
 * its sign.
 */
package com.drarelio.android.fragments.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    @SuppressWarnings("unused")
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout
                , child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton child, View target,
                               int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means the content moved toward its end. The visibility check stops
        // hide from being requested again on each scroll step while the button is already hiding
        // or hidden.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {

                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // When the hide animation ends, the visibility is set to INVISIBLE. The button
                    // keeps its layout space, and the next upward scroll still finds it not
                    // VISIBLE.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {

            child.show();

        }
    }
}
