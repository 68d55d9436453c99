/*
 * Builds the add-ons step from the booking session's journeys. The pager and the tab indicator
 * follow each other: a swipe moves the indicator, and a tab tap moves the pager. The category
 * passed to newInstance reaches the pager adapter. The next and previous buttons hand control to
 * SellAddonsTask or to the flow fragment.
 */
package com.drarelio.android.fragments.booking.addons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.booking.addons.SellAddonsTask;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.fragments.booking.flow.BaseBookingStepFragment;

import java.util.List;

/**
 * The add-ons step: one page per journey (AddonPagerItemFragment), outbound and inbound tabs above
 * them. Next sells the chosen add-ons, previous goes back a step.
 */
public class AddonsFragment extends BaseBookingStepFragment {

    private static final String ARG_SELECTED_CATEGORY = "addons.selected.category";

    private ViewPager mViewPager;

    /**
     * @param selectedCategory the add-on category to open first, or -1 for none
     */
    public static AddonsFragment newInstance(int selectedCategory) {
        // The category goes into the fragment's arguments, which Android restores when it
        // recreates the fragment.
        AddonsFragment fragment = new AddonsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_CATEGORY, selectedCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getAdobeScreenName() {
        return getString(R.string.addons_addons);
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return getString(R.string.addons_addons);
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.addons_addons);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.booking_fragment_addons, container, false);
        // With an invalid state or no journeys, the bare layout is returned and the pager gets no
        // adapter.
        if (!isValidState() || getBookingSession().locJourneys == null) {
            return view;
        }
        List<LocJourney> locJourneys = getBookingSession().locJourneys;
        // -1 when there are no arguments or the key is absent.
        int selectedCategory = getArguments() != null ? getArguments().getInt(ARG_SELECTED_CATEGORY, -1) : -1;

        final AddonPagerIndicator indicator = new AddonPagerIndicator((ViewGroup) view);
        indicator.init(locJourneys);
        mViewPager = view.findViewById(R.id.addons_view_pager);
        mViewPager.setAdapter(new AddonPagerAdapter((IFlowActivity) getActivity(), getChildFragmentManager(),
                this, locJourneys, selectedCategory));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight on the page the user swiped to.
                indicator.setPosition(position);
            }
        });
        // The outbound tab opens page 0; any other view that fires this listener opens page 1.
        indicator.setMyOnClickListener(v -> mViewPager.setCurrentItem(v.getId() == R.id.addons_header_outbound_tab ? 0 : 1));
        return view;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Selling runs in the task, so the step is left only through that task.
                new SellAddonsTask(getFlowFragment()).execute();
                break;
            case R.id.btn_previous:
                getFlowFragment().goPreviousStep();
                break;
            // Other clicks are ignored.
            default:
                break;
        }
    }
}
