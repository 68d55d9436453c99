/*
 * Fixes the layout's height to the pixel height it has on its first draw pass, so later measures
 * use that fixed value.
 */
package com.drarelio.android.widgets.boundedlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class ExactlySizeLinearLayout extends LinearLayout {

	public ExactlySizeLinearLayout(Context context) {
		super(context);
		init();
	}
	private void init() {
		ViewTreeObserver observer = getViewTreeObserver();
		// The listener is added only while the observer is usable; otherwise the height stays as
		// declared.
		if(observer.isAlive()) {
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	
				@Override
				public boolean onPreDraw() {
					// Removing itself first makes this run only once.
					getViewTreeObserver().removeOnPreDrawListener(this);
					int height = getHeight(); 
					ViewGroup.LayoutParams params = getLayoutParams();
					// Relies on layout params already being set by the parent.
					params.height = height;
					setLayoutParams(params);
					return true;
				}
				
			});
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public ExactlySizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

}
