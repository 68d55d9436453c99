/*
 * A page-change listener that redraws dot indicators inside the pager_indicator_container view
 * found under a given parent. The constructor draws them for page 0, and each onPageSelected
 * redraws them for the new page. Scroll events are ignored.
 */
package com.drarelio.android.widgets.viewpager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.drarelio.android.R;

public class IndicatorListener implements ViewPager.OnPageChangeListener {

	private int mNumberOfPages = 0;
	private View mParentContainer;
	private LayoutInflater mInflater;

	public IndicatorListener(int numberOfPages, Context context,
			View parentContainer) {
		// The context must be an Activity, because its inflater is taken.
		mInflater = ((Activity) context).getLayoutInflater();
		mParentContainer = parentContainer;
		mNumberOfPages = numberOfPages;
		showIndicators(0);
	}

	/**
	 * initialize indicators
	 */
	private void showIndicators(int currentPosition) {
		// With one page or fewer nothing is drawn and the container is not touched.
		if (mNumberOfPages > 1) {
			LinearLayout mIndicators = (LinearLayout) mParentContainer
					.findViewById(R.id.pager_indicator_container);
			mIndicators.removeAllViews();
			// Every dot gets the light drawable, and the current position's dot is then switched
			// to the dark one. Example: three pages at position 2 give light, light, dark.
			for (int i = 0; i < mNumberOfPages; i++) {
				ImageView img = (ImageView) mInflater.inflate(
						R.layout.indicator_image, mIndicators, false);
				img.setImageResource(R.drawable.ic_pager_indicator_active_light);

				if (i == currentPosition) {
					img.setImageResource(R.drawable.ic_pager_indicator_active_dark);
				}
				mIndicators.addView(img);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		showIndicators(position);
	}
}
