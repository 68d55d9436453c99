/*
 * A ScrollView that measures how far a nested descendant sits from its own top. scrollToDeepChild
 * walks up the parent chain from the target, adding each view's left and top into a Point, and
 * returns the vertical total.
 */
package com.drarelio.android.widgets.scrollview;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

public class ScrollToChildScrollView extends ScrollView {

	public ScrollToChildScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Recursive: adds the target's position within its parent, then repeats with that parent as
	 * the target until the parent is this view. Example: a child at top 40 inside a layout at top
	 * 100 gives y = 140. The target must be a descendant of this view.
	 */
	private void getDeepChildOffset(ViewParent parent, View target,
			Point offset) {
		ViewGroup parentViewGroup = (ViewGroup) parent;

		offset.x += target.getLeft();
		offset.y += target.getTop();

		/**
		 * break the recursion when parent view is reached
		 */
		if (parentViewGroup == this)
			return;
		
		getDeepChildOffset(parentViewGroup.getParent(), parentViewGroup, offset);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
	}

	/**
	 * Returns only the y offset; the view's scroll position is left for the caller to change.
	 */
	public int scrollToDeepChild(View deepChild) {
		Point childOffset = new Point();

		getDeepChildOffset(deepChild.getParent(), deepChild, childOffset);

		ViewGroup parentViewGroup = (ViewGroup) deepChild.getParent();

		

		return childOffset.y;
	}

	public ScrollToChildScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollToChildScrollView(Context context) {
		super(context);
	}

}
