/*
 * Supplies the destination screen's pages: a detail page first, then a route map whose
 * implementation depends on the map type passed in. The map type is fixed for the adapter's
 * lifetime. getCount and getItem read it together to decide whether a second page exists and which
 * fragment fills it.
 */
package com.drarelio.android.fragments.destination.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.drarelio.android.fragments.destination.DestinationFragment;
import com.drarelio.android.fragments.destination.HuaweiRouteMapFragment;
import com.drarelio.android.fragments.destination.RouteMapFragment;

/**
 * Pager adapter for Destination detail pager
 * Page 0 - destination detail info
 * Page 1 - destination route map
 *
 * Skip route map if no map type is available
 */

public class DestinationRoutePagerAdapter extends FragmentStatePagerAdapter {
    public enum MapType { Google, Huawei, None };

    /**
     * Read by getItem and getCount; never changed after construction.
     */
    private MapType mapType;

    public DestinationRoutePagerAdapter(FragmentManager fm, MapType mapType) {
        super(fm);
        this.mapType = mapType;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the detail page for every map type, including None.
        if (position == 0)
            return new DestinationFragment();

        if (mapType == MapType.Huawei)
            return new HuaweiRouteMapFragment();

        if (mapType == MapType.Google)
            return new RouteMapFragment();

        // Reached only when the map type is None or null. With None, getCount returns 1, so
        // position 1 is not requested. With null, getCount returns 2, so position 1 comes here and
        // gets the Google fragment.
        return new RouteMapFragment();
    }

    @Override
    public int getCount() {
        return mapType == MapType.None ? 1 : 2;
    }

}
