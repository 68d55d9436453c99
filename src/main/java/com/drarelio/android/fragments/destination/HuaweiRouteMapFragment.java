/*
 * Shows route destinations as clickable markers on a Huawei map. onCreateView starts a chained
 * load (routes, then destinations, then stations) and, 1200 ms later, map setup; both paths end in
 * placeMarkers, which does nothing until the map exists, so markers appear once both the map and
 * the data are in place. Lifecycle callbacks reach the MapView only after onMapReady sets the
 * initialized flag. Clicking a marker hands its destination code to the curve helper. Clicking its
 * info window opens DetailsActivity, whose OK result goes to MainActivity.showDeal.
 */
package com.drarelio.android.fragments.destination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.json.AsyncJsonCallbackListener;
import com.drarelio.android.async.json.LoadJsonDataTask;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dao.content.DestinationDAO;
import com.drarelio.android.dao.content.RoutesDAO;
import com.drarelio.android.fragments.destination.adapters.RouteInfoWindowAdapter;
import com.drarelio.android.helper.HuaweiMapCurveHelper;
import com.drarelio.android.helper.TabletHelper;
import com.drarelio.android.models.json.Route;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import logging.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuaweiRouteMapFragment extends  Fragment implements
        HuaweiMap.OnMarkerClickListener, HuaweiMap.OnInfoWindowClickListener {

    /**
     * Loaded from RoutesDAO; placeMarkers only checks it for null, so null means data has not
     * arrived and no markers are drawn.
     */
    private List<Route> mRoutes;
    private HuaweiMap hMap;
    /**
     * Set only in onMapReady; until then mMapView may be unassigned or not yet created, so every
     * lifecycle forwarder checks this flag first.
     */
    private boolean initialized = false;
    private MapView mMapView;
    /**
     * Links each marker from the latest placeMarkers pass to its destination code; it is rebuilt
     * on every pass and shared with the info window adapter and both click handlers.
     */
    private Map<Marker, String> mMarkerMap;
    /**
     * Maps destination codes to Huawei map positions; its key set decides which markers are drawn.
     */
    private Map<String, LatLng> mCoords;

    private View root;

    /**
     * Zoom used when the camera centres on the default marker on phones; tablets use
     * MAP_TABLET_ZOOM, one level closer.
     */
    private static final float MAP_DEFAULT_ZOOM = 3f;
    private static final float MAP_TABLET_ZOOM = 4f;

    public static HuaweiRouteMapFragment newInstance(int num) {
        HuaweiRouteMapFragment f = new HuaweiRouteMapFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    /**
     * Runs two loads in sequence: the destinations task starts only after the routes task calls
     * back, and stations are loaded and data cached only after destinations finish. Each callback
     * first checks that the activity exists and is not finishing, so the chain stops there if the
     * host is closing.
     */
    private void prepareContent() {
        LoadJsonDataTask task = new LoadJsonDataTask();
        task.setListener(new AsyncJsonCallbackListener( ) {
            @Override
            public void asyncCallBack() {
                if ( getActivity()!=null && (!getActivity().isFinishing()) ) {
                    LoadJsonDataTask destinationsTask = new LoadJsonDataTask();
                    destinationsTask.setListener(new AsyncJsonCallbackListener() {
                        @Override
                        public void asyncCallBack() {
                            if ( getActivity()!=null && (!getActivity().isFinishing()) ) {
                                StationDAO.loadStations();
                                initializeData();
                            }
                        }
                    });
                    destinationsTask.execute(new DestinationDAO());
                }
            }
        });
        task.execute(new RoutesDAO());
    }

    /**
     * Caches the loaded routes and coordinates for later
     */
    public void initializeData() {
        mRoutes = RoutesDAO.getAllRoutes();
        mCoords = RoutesDAO.getAllHuaweiCoords();
        // Returns at once if the map is not ready; onMapReady calls placeMarkers again later, so
        // the data is not lost.
        placeMarkers();
    }


    /**
     * Initializes the MapView for the first time
     *
     * @param v root view
     * @param savedInstanceState bundle passed by onCreateView
     */
    public void initializeMap(View v, Bundle savedInstanceState) {
        // A non-zero availability status skips map setup entirely, leaving initialized false and
        // mMapView unassigned, so no markers are ever shown.
        MapsInitializer.initialize(getActivity());
        int status = HuaweiMobileServicesUtil.isHuaweiMobileServicesAvailable(getActivity());
        if (status != 0) {
            // Only statuses 1 and 2 are logged, with the messages given; any other non-zero status
            // passes silently.
            switch (status) {
                case 1:
                    AppLogger.log("Huawei Mobile Services", "Huawei mobile services missing from device");
                    break;
                case 2:
                    AppLogger.log("Huawei Mobile Services", "Huawei mobile services needs to be updated on device");
                    break;
            }
        } else { // Huawei Mobile Services is available
            mMapView = (MapView) v.findViewById(R.id.routemap_mapview);
            // The MapView must receive onCreate with the saved state before getMapAsync and the
            // other forwarded lifecycle calls.
            mMapView.onCreate(savedInstanceState);

            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(HuaweiMap huaweiMap) {
                    hMap = huaweiMap;

                    hMap.getUiSettings().setMyLocationButtonEnabled(false);
                    hMap.setMyLocationEnabled(false);
                    hMap.getUiSettings().setMapToolbarEnabled(false);

                    // The flag is raised before onResume so that call reaches mMapView.onResume,
                    // catching the MapView up if the fragment resumed earlier while the flag was
                    // still false.
                    initialized = true;
                    onResume();

                    // markers are put in a deferred handler
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            //Put markers on map
                            placeMarkers();
                        }
                    });
                }
            });
        }

    }

    /**
     * Any request that returns RESULT_OK passes its extras to MainActivity.showDeal, so the host
     * must be a MainActivity and the result must carry an Intent; other result codes go straight
     * to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            MainActivity a = ((MainActivity) getActivity());
            Bundle b = data.getExtras();
            a.showDeal(b);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Schedules the delayed setup on a Handler for the calling thread, and the run is skipped if
     * the activity is gone or finishing by then.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Data loading and map setup run independently. Whichever finishes last places the
        // markers.
        root = inflater.inflate(R.layout.fragment_huawei_route_map, container, false);

        //loads the jsons
        prepareContent();


            //delay the map initialization
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ( getActivity()!=null && (!getActivity().isFinishing()) ) {
                        initializeMap(root, savedInstanceState);
                    }
                }
            }, 1200L);

        return root;
    }

    @Override
    public void onDestroy() {
        if (initialized)
            mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Opens DetailsActivity only for codes DestinationDAO knows, with detailsChoice 2 and the code
     * as ARR_STATION; request code 101 brings the result back to onActivityResult.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (DestinationDAO.getDestinationByCode(mMarkerMap.get(marker)) != null) {
            Intent i = new Intent(getActivity(), DetailsActivity.class);
            i.putExtra("detailsChoice", 2);
            i.putExtra("ARR_STATION", mMarkerMap.get(marker));
            startActivityForResult(i, 101);
        }
    }

    @Override
    public void onLowMemory() {
        if (initialized)
            mMapView.onLowMemory();
        super.onLowMemory();
    }

    /**
     * Calls onResume again after the helper runs; returning false leaves the map's default
     * marker-click handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        HuaweiMapCurveHelper.placeLinesFor(getActivity(), mMarkerMap.get(marker), hMap);
        this.onResume();
        return false;
    }

    @Override
    public void onResume() {
        if (initialized)
            mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (initialized)
            mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStart() {
        // Calls super before forwarding, whereas the stop, pause, resume, destroy and low-memory
        // forwarders call the MapView first.
        super.onStart();
        if (initialized)
            mMapView.onStart();
    }

    @Override
    public void onStop() {
        if (initialized)
            mMapView.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HKEAnalytics.getInstance().logViewPageEvent(HKEAnalyticsPage.ROUTE_MAP, null);
    }

    /**
     * Puts markers on map
     */
    public void placeMarkers() {
        if ( hMap==null) return;

        // A fresh map on each pass, so lookups see only this pass's markers; the listeners below
        // are installed even when mRoutes is null and no marker is added.
        mMarkerMap = new HashMap<Marker, String>();
        hMap.setOnMarkerClickListener(this);

        //the default marker HKG, shown with an info window
        Marker defaultMarker = null;

        Marker currentMarker;
        if (mRoutes == null) {
            // Do nothing

        } else {
            // One marker per coordinate entry, titled with the station name for its code; the code
            // is stored against the marker for later clicks.
            for (String destCode:mCoords.keySet()) {

                currentMarker = hMap.addMarker(new MarkerOptions().position(mCoords
                        .get(destCode)).title(StationDAO.getName(destCode))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_route_locator)));
                mMarkerMap.put(currentMarker, destCode);

                // The match ignores case, so "hkg" also counts; if several keys match, the last
                // one iterated becomes the default.
                if (destCode.equalsIgnoreCase( "HKG")) {
                    defaultMarker = currentMarker;
                }
            }
        }

        hMap.setOnInfoWindowClickListener(this);
        // The adapter receives the same marker map built above, so it resolves codes from this
        // pass.
        hMap.setInfoWindowAdapter(new RouteInfoWindowAdapter<>(getActivity(), mMarkerMap));

        //showing the default marker HKG
        if (defaultMarker != null) {
            // For example, a tablet centres the default marker at zoom 4 and a phone at 3.
            float zoom = TabletHelper.isTablet() ? MAP_TABLET_ZOOM : MAP_DEFAULT_ZOOM;

            final Marker finalDefaultMarker = defaultMarker;
            hMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultMarker.getPosition(),
                            zoom),
                    new HuaweiMap.CancelableCallback() {

                        @Override
                        public void onFinish() {
                            // Runs only when the camera animation completes: it places lines for
                            // the default marker's code, then opens its info window. A cancelled
                            // animation does neither.
                            HuaweiMapCurveHelper.placeLinesFor(getActivity(), mMarkerMap.get(finalDefaultMarker), hMap);
                            finalDefaultMarker.showInfoWindow();
                        }

                        @Override
                        public void onCancel() {

                            // Do nothing

                        }
                    });
        }
    }
}
