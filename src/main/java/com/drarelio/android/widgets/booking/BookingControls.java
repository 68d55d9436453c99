/*
 * Inflates one of three previous/next button layouts, chosen by A/B flags and a styled attribute,
 * then sets each button's enabled state and visibility from further attributes. Setters let the
 * host change text, state, visibility and click handling afterwards. The previous button and its
 * spacer are always shown or hidden together.
 */
package com.drarelio.android.widgets.booking;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.abtesting.ABTestingHelper;

public class BookingControls extends LinearLayout {
	private TextView mBtnNext;
	private TextView mBtnPrevious;
	private View mSpace;

	public BookingControls(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		final int[] attrArray = R.styleable.BookingControls;
		// Attributes are read by position in the styleable array. Every boolean defaults to true
		// except the enlarged-search one, so with no attributes both buttons are visible and
		// enabled.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, attrArray, 0, 0);

		final boolean hidePrev = typedArray.getBoolean(5, true);
		final boolean enablePrev = typedArray.getBoolean(4, true);
		final boolean enableNext = typedArray.getBoolean(3, true);
		final boolean hideNext = typedArray.getBoolean(1, true);
		final boolean enlargedSearchButton = typedArray.getBoolean(0, false);

		// The enlarged search layout needs both its test flag and the attribute; otherwise the
		// enlarged-next flag picks between the enlarged and standard layouts.
		if (ABTestingHelper.Companion.getBoolean("enlarged_search_button") && enlargedSearchButton) {
			inflate(context, R.layout.booking_controls_search_enlarged, this);
		} else {
			if (ABTestingHelper.Companion.getBoolean("enlarged_next_button")) {
				inflate(context, R.layout.booking_controls_enlarged, this);
			} else {
				inflate(context, R.layout.booking_controls, this);
			}
		}

		// Each chosen layout has to contain these three ids, since the calls below use the results
		// directly.
		mBtnPrevious = (TextView) findViewById(R.id.btn_previous);
		mBtnNext = (TextView) findViewById(R.id.btn_next);
		mSpace = findViewById(R.id.control_space);

		mBtnPrevious.setEnabled(enablePrev);
		// A true value shows the button and spacer; false removes both from layout with GONE.
		mBtnPrevious.setVisibility(hidePrev ? VISIBLE : GONE);
		mSpace.setVisibility(hidePrev ? VISIBLE : GONE);

		mBtnNext.setEnabled(enableNext);
		mBtnNext.setVisibility(hideNext ? VISIBLE : GONE);

		// Recycled only after the last read; the array must not be touched afterwards.
		typedArray.recycle();
	}

	public void setNextEnabled(final boolean enabled) {
		mBtnNext.setEnabled(enabled);
	}

	public void setNextText(final String text) {
		mBtnNext.setText(text);
	}

	public void setNextVisible(final boolean visible) {
		mBtnNext.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setOnNextClickListener(final OnClickListener listener) {
		mBtnNext.setOnClickListener(listener);
	}

	public void setOnPrevClickListener(final OnClickListener listener) {
		mBtnPrevious.setOnClickListener(listener);
	}

	public void setPrevEnabled(final boolean enabled) {
		mBtnPrevious.setEnabled(enabled);
	}

	public void setPrevText(final String text) {
		mBtnPrevious.setText(text);
	}

	public void setPrevVisible(final boolean visible) {
		mBtnPrevious.setVisibility(visible ? View.VISIBLE : View.GONE);
		mSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setNextText(int stringId) {
		mBtnNext.setText(stringId);
	}
	
	public void setPrevText(int stringId) {
		mBtnPrevious.setText(stringId);
	}
}
