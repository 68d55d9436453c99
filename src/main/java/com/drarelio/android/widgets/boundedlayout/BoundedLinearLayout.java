/*
 * Sizes a LinearLayout against the default display. Width is always forced to the full screen
 * width, and height is capped at 80% of screen height. Both bounds are computed once, at
 * construction.
 */
package com.drarelio.android.widgets.boundedlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.drarelio.android.R;

public class BoundedLinearLayout extends LinearLayout {
	private int boundHeight;
	private int boundWidth;
	
	public BoundedLinearLayout(Context context) {
		super(context);
		getScreenSize(null);
	}

	public BoundedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		getScreenSize(attrs);
	}
	
	/**
	 * Stores the bounds rather than returning them. For a screen height of 1920 px the cap is
	 * (int)(1920 * .80) = 1536.
	 */
	private void getScreenSize(AttributeSet attrs) {
		if(attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoundedLinearLayout, 0, 0);
			if(typedArray != null) {
				typedArray.getBoolean(0, false);
				typedArray.recycle();
			}
		}
		
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    Point point = new Point();
	    display.getSize(point);
	    
	    boundWidth = point.x;
	    boundHeight = (int) (point.y * .80);
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Keeps the parent's mode but replaces the size, so the width becomes the screen width in
		// every mode.
		int finalWidthSpec = MeasureSpec.makeMeasureSpec(boundWidth, 
				MeasureSpec.getMode(widthSpec));
		// Only shrinks. A parent offering 1200 px passes unchanged, while one offering 2000 px is
		// cut to the cap.
		if(MeasureSpec.getSize(heightSpec) > boundHeight) {
			heightSpec = MeasureSpec.makeMeasureSpec(boundHeight, 
					MeasureSpec.getMode(heightSpec));
		}
	    super.onMeasure(finalWidthSpec, heightSpec);
	}
}
