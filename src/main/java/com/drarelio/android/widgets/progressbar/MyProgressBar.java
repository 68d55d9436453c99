/*
 * Tints the spinning drawable of a standard ProgressBar with the hk_purple color resource. Each
 * constructor calls init after super, so the tint applies whether the view is built in code or
 * inflated from XML.
 */
package com.drarelio.android.widgets.progressbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.drarelio.android.R;

public class MyProgressBar extends ProgressBar {
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		int colorId = getResources().getColor(R.color.hk_purple);
		// SRC_IN keeps the drawable's shape and alpha but replaces its pixels with the filter
		// color.
		getIndeterminateDrawable().setColorFilter(colorId,
				PorterDuff.Mode.SRC_IN);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyProgressBar(Context context) {
		super(context);
		init();
	}

}
