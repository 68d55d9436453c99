/*
 * Builds marker info-window content for both Google Maps and Huawei Map with one shared layout.
 * Each SDK's getInfoContents overload forwards its marker to one builder, which branches on the
 * marker's runtime class. Both getInfoWindow overloads return null, so each map keeps its own
 * window frame and only the contents are custom. A map of markers to destination codes decides
 * whether a marker gets a right-arrow icon.
 */
package com.drarelio.android.fragments.destination.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.drarelio.android.R;
import com.drarelio.android.dao.content.DestinationDAO;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.Marker;

import java.util.Map;

public class RouteInfoWindowAdapter<T> implements GoogleMap.InfoWindowAdapter, HuaweiMap.InfoWindowAdapter {
    private Context mContext;
    /**
     * Keys are the markers added to the map; values are the destination codes looked up when a
     * marker is shown.
     */
    private Map<T, String> mMarkerMap;

    public RouteInfoWindowAdapter(Context mContext, Map<T, String> markerMap) {
        this.mContext = mContext;
        this.mMarkerMap = markerMap;
    }

    /**
     * Returns null when the marker is neither SDK's marker type.
     */
    private View initInfoContent(Object marker) {
        View mWindow = null;

        // The imported Marker class here is the Huawei one; the Google class is named in full
        // below.
        if (marker instanceof Marker) {
            Marker huaweiMarker = (Marker) marker;

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mWindow = inflater.inflate(R.layout.infowindow_route, null);

            TextView stnTv = mWindow.findViewById(R.id.route_station_name);
            stnTv.setText(huaweiMarker.getTitle());

            // Clears the layout's background, so the info-window frame drawn by the SDK shows
            // behind the text.
            mWindow.setBackground(null);

            // The arrow is added only when the code mapped to this marker resolves to a
            // destination.
            if (DestinationDAO.getDestinationByCode(mMarkerMap.get(huaweiMarker)) != null)
                stnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_arrow_right_grey, 0);
        } else if(marker instanceof com.google.android.gms.maps.model.Marker) {
            com.google.android.gms.maps.model.Marker googleMarker = (com.google.android.gms.maps.model.Marker) marker;

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mWindow = inflater.inflate(R.layout.infowindow_route, null);

            TextView stnTv = mWindow.findViewById(R.id.route_station_name);
            stnTv.setText(googleMarker.getTitle());

            mWindow.setBackground(null);

            if (DestinationDAO.getDestinationByCode(mMarkerMap.get(googleMarker)) != null)
                stnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_arrow_right_grey, 0);
        }

        return mWindow;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, and the SDK then asks getInfoContents for
        // the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return initInfoContent(marker);
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
       return null;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return initInfoContent(marker);
    }
}
