/*
 * Stacks a view pager whose height follows its content above a row of dot indicators, and keeps
 * the dots in step with the selected page. init creates both children during construction.
 * setAdapter hands the adapter to the pager and draws the dots with the first one active. Each
 * onPageSelected call redraws the whole row with the dot at the new position active. The pager
 * reports its events to this view, which passes scroll, selection and state events on to at most
 * one outside listener.
 */
package com.drarelio.android.widgets.viewpager;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarelio.android.R;

public class IndicatedPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    private WrapContentHeightViewPager viewPager;
    private LinearLayout indicatorBar;
    private PagerAdapter adapter;
    private LayoutInflater inflater;
    /**
     * These are the drawable ids for the active and inactive dots, chosen once in init.
     */
    private int activeIndicatorRes, inactiveIndicatorRes;
    /**
     * This holds the single outside listener that receives the forwarded pager events; see
     * setOnPageChangeListener for how it is set.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean darkTheme = false;

    public IndicatedPager(Context context) {
        super(context);
        init(context);
    }


    public IndicatedPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context c) {
        inflater = LayoutInflater.from(c); // cache

        // set indicator icons based on theme
        if(!darkTheme) {
            activeIndicatorRes = R.drawable.ic_pager_indicator_active_light;
            inactiveIndicatorRes = R.drawable.ic_pager_indicator_inactive_light;
        } else {
            activeIndicatorRes = R.drawable.ic_pager_indicator_active_dark;
            inactiveIndicatorRes = R.drawable.ic_pager_indicator_inactive_dark;
        }

        setOrientation(LinearLayout.VERTICAL);

        // create own viewpager
        viewPager = new WrapContentHeightViewPager(c);
        // The pager takes the full width, and its height is set to wrap its content.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(lp);
        // Registers this view with the pager, so that the three listener methods below receive its
        // events and can redraw the dots.
        viewPager.addOnPageChangeListener(this);


        // create indicator layout
        indicatorBar = (LinearLayout) inflater.inflate(R.layout.indicator_bar, this, false); // this-view will be layout parent

        // assemble
        addView(viewPager);
        // The order of the addView calls sets the vertical order, so the pager sits above the dot
        // bar.
        addView(indicatorBar);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The adapter must not be null, because it is dereferenced straight away. A later call
     * replaces the adapter, but the dots are only rebuilt when the new adapter has two or more
     * pages.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        buildIndicators();
    }

    /**
     * Only the first non-null listener is kept, and later calls are ignored once one is set. A
     * null passed before that leaves the slot empty, so a later call can still fill it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if(this.pageChangeListener == null) {
            this.pageChangeListener = listener;
        }
    }

    /**
     * Creates indicators based on number of items available.
     */
    private void buildIndicators() {
        // With zero or one page nothing is built and the bar keeps its current children. With 3
        // pages there is one active dot followed by 2 inactive ones, because the loop runs count -
        // 1 times. The first dot is marked active whatever the pager's current item is.
        if(adapter.getCount() > 1) {
            indicatorBar.removeAllViews();

            // add active indicator, the 1st item.
            ImageView indicator = (ImageView) inflater.inflate(R.layout.indicator_image, indicatorBar, false);
            indicator.setImageResource(activeIndicatorRes);
            indicatorBar.addView(indicator);

            // add non-active indicators, if available.
            for(int i = 0; i<adapter.getCount() - 1; i++) {
                indicator = (ImageView) inflater.inflate(R.layout.indicator_image, indicatorBar, false);
                indicator.setImageResource(inactiveIndicatorRes);
                indicatorBar.addView(indicator);

            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(pageChangeListener != null) pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {

        // switching icons to distinct active from non-active
        indicatorBar.removeAllViews();
        // Every dot is rebuilt rather than two images being swapped, and this runs for any page
        // count. For 4 pages and position 2 the row reads inactive, inactive, active, inactive.
        for(int i=0; i<adapter.getCount();i++) {
            ImageView indicator = (ImageView) inflater.inflate(R.layout.indicator_image, indicatorBar, false);
            indicator.setImageResource(inactiveIndicatorRes);

            if(i == position) {
                indicator.setImageResource(activeIndicatorRes);
            }
            indicatorBar.addView(indicator);
        }


        // The listener is called after the dots are redrawn, so it sees the bar already updated.
        if(pageChangeListener != null) pageChangeListener.onPageSelected(position);
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
    }
}
