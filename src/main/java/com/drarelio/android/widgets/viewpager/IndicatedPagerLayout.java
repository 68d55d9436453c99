/*
 * A vertical layout that stacks a WrapContentHeightViewPager above a row of dot indicators and
 * keeps the dots in step with the current page. init builds both views. setAdapter installs the
 * adapter and draws the first dot as active. onPageSelected redraws the row with the selected page
 * active, then forwards the event to an optional outside listener. The light or dark dot drawables
 * are chosen from mGrayIndicators, which setAdapter(adapter, isGray) sets before the dots are
 * drawn.
 */
package com.drarelio.android.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarelio.android.R;

public class IndicatedPagerLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

	private LayoutInflater inflater;
	private WrapContentHeightViewPager mPager;
	private LinearLayout mIndicators;

	private PagerAdapter mPagerAdapter;
	private int mActiveIndicator, mInactiveIndicator;
	/**
	 * A single outside listener; setOnPageChangeListener keeps the first one set and ignores later
	 * calls.
	 */
	private ViewPager.OnPageChangeListener mListener;
	private boolean mGrayIndicators = false;

	/**
	 * initialize indicators
	 */
	private void initIndicators() {
		// With zero or one page the method returns before clearing the row, so it adds no dots.
		if (mPagerAdapter.getCount() <= 1)
			return;

		mIndicators.removeAllViews();
		// The first dot is active, to match page 0 under a new adapter. A count of 3 gives one
		// active dot followed by two inactive ones.
		ImageView img = (ImageView) inflater.inflate(R.layout.indicator_image,
				mIndicators, false);
		img.setImageResource(mActiveIndicator);
		mIndicators.addView(img);
		for (int i = 0; i < mPagerAdapter.getCount() - 1; i++) {
			img = (ImageView) inflater.inflate(R.layout.indicator_image,
					mIndicators, false);
			img.setImageResource(mInactiveIndicator);
			mIndicators.addView(img);
		}
	}

	public ViewPager getViewPager(){
		return mPager;
	}

	public void hideIndicators() {
		mIndicators.setVisibility(View.GONE);
	}

	public void init(Context context) {
		inflater = LayoutInflater.from(context);
		// mGrayIndicators is still false when the constructors call init, so the light drawables
		// are picked here; setAdapter(adapter, isGray) may switch them.
		if(!mGrayIndicators){
			mActiveIndicator = R.drawable.ic_pager_indicator_active_light;
			mInactiveIndicator = R.drawable.ic_pager_indicator_inactive_light;
		} else {
			mActiveIndicator = R.drawable.ic_pager_indicator_active_dark;
			mInactiveIndicator = R.drawable.ic_pager_indicator_inactive_dark;
		}
		setOrientation(VERTICAL);

		mPager = new WrapContentHeightViewPager(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPager.setLayoutParams(layoutParams);
		mPager.addOnPageChangeListener(this);

		mIndicators = (LinearLayout) inflater.inflate(
				R.layout.indicator_bar, this, false);

		addView(mPager);
		addView(mIndicators);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
		// Scroll events pass through unchanged, and only when a listener is set.
		if(mListener != null)
			mListener.onPageScrollStateChanged(state);
	}

	public int getCurrentPage(){
		return mPager.getCurrentItem();
	}
	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		
		if(mListener != null)
			mListener.onPageScrolled(position, arg1, arg2);
	}

	public void setAdapter(PagerAdapter adapter,boolean isGray) {
		mGrayIndicators = isGray;
		if(!mGrayIndicators){
			mActiveIndicator = R.drawable.ic_pager_indicator_active_light;
			mInactiveIndicator = R.drawable.ic_pager_indicator_inactive_light;
		} else {
			mActiveIndicator = R.drawable.ic_pager_indicator_active_dark;
			mInactiveIndicator = R.drawable.ic_pager_indicator_inactive_dark;
		}
		setAdapter(adapter);
	}
	public void setAdapter(PagerAdapter pagerAdapter) {
		mPagerAdapter = pagerAdapter;

		mPager.setAdapter(mPagerAdapter);
		mPagerAdapter.notifyDataSetChanged();
		initIndicators();
	}

	public void setCurrentItem(final int position) {
		mPager.setCurrentItem(position);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		if (mListener == null)
			mListener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		// Rebuilds every dot on each selection, and unlike initIndicators it also draws a dot for
		// a single page. The adapter must already be set. Example: count 3 and position 1 give
		// inactive, active, inactive.
		mIndicators.removeAllViews();
		for (int i = 0; i < mPagerAdapter.getCount(); i++) {

			ImageView img = (ImageView) inflater.inflate(
					R.layout.indicator_image, mIndicators, false);
			img.setImageResource(mInactiveIndicator);

			if (i == position) {
				img.setImageResource(mActiveIndicator);
			}
			mIndicators.addView(img);
		}
		
		if(mListener != null)
			mListener.onPageSelected(position);
	}

	public IndicatedPagerLayout(Context context) {
		super(context);
		init(context);
	}

	public IndicatedPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

}
