/*
 * Hosts the destinations list and, when a map provider is available, a route map, in a swipeable
 * pager kept in step with a tab bar. Page changes set the current tab and tab changes set the
 * pager item, so both show the same index.
 */
package com.drarelio.android.fragments.destination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.viewpager.widget.ViewPager;

import com.drarelio.android.R;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.destination.adapters.DestinationRoutePagerAdapter;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.LocationHelper;
import com.drarelio.android.widgets.tab.CustomTabHost;
import shared.analytics.core.tracking.AnalyticsPageNames;


public class DestinationRouteFragment extends BaseFragment {

    private ViewPager mViewPager;
    private CustomTabHost mTabHost;

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.DESTINATION_ROUTE.getPageName();
    }

    @Override
    public String getAdobeScreenName() {
        return null;
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.more_destinations);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destination_route, container, false);

        final DestinationRoutePagerAdapter.MapType mapType;
        // The map type is Huawei on a Huawei phone when the device locale is in China or HMS is
        // available. Otherwise it is Google when the locale is not in China and GMS is available,
        // and None in any other case. For example, a non-Huawei phone with a China locale gets
        // None even if GMS is present.
        if ((LocationHelper.isDeviceLocaleInChina() || Helper.isHmsAvailable(getContext())) && Helper.isHuaweiPhone()) {
            mapType = DestinationRoutePagerAdapter.MapType.Huawei;
        } else if (!LocationHelper.isDeviceLocaleInChina() && Helper.isGmsAvailable(getContext())) {
            mapType = DestinationRoutePagerAdapter.MapType.Google;
        } else {
            mapType = DestinationRoutePagerAdapter.MapType.None;
        }
        mViewPager = (ViewPager) view.findViewById(R.id.destination_route_viewpager);
        final DestinationRoutePagerAdapter destinationRoutePagerAdapter = new DestinationRoutePagerAdapter(getChildFragmentManager(), mapType);
        mViewPager.setAdapter(destinationRoutePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The field is read only when a page is selected, after the assignment below has
                // run.
                mTabHost.setCurrentTab(position);
            }
        });

        mTabHost = (CustomTabHost) view.findViewById(R.id.destination_route_tabhost);
        // With no map, only the destinations tab is created; otherwise a route map tab follows it.
        if (mapType == DestinationRoutePagerAdapter.MapType.None) {
            mTabHost.setUpTabs(getString(R.string.destinations_and_route_map_destinations));
        } else {
            mTabHost.setUpTabs(getString(R.string.destinations_and_route_map_destinations),
                    getString(R.string.destinations_and_route_map_route_map));
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                mViewPager.setCurrentItem(mTabHost.getCurrentTab());
            }
        });

        return view;
    }
}
