/*
 * Shows route destinations as clickable markers on a Google map. Data loading runs as a chain
 * (routes, destinations, stations), and map setup starts 1200 ms after onCreateView; both end in
 * placeMarkers, which waits for the map, so whichever finishes last draws the markers. The MapView
 * gets lifecycle calls only once onMapReady sets initialized. Marker clicks go to the curve
 * helper; info window clicks open DetailsActivity, whose OK result reaches MainActivity.showDeal.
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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.json.AsyncJsonCallbackListener;
import com.drarelio.android.async.json.LoadJsonDataTask;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dao.content.DestinationDAO;
import com.drarelio.android.dao.content.RoutesDAO;
import com.drarelio.android.fragments.destination.adapters.RouteInfoWindowAdapter;
import com.drarelio.android.helper.MapCurveHelper;
import com.drarelio.android.helper.TabletHelper;
import com.drarelio.android.models.json.Route;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;

import logging.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteMapFragment extends Fragment implements
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

	private List<Route> mRoutes;
	private GoogleMap mMap;
	/**
	 * Raised only in onMapReady; every lifecycle forwarder checks it because mMapView is
	 * unassigned when Play Services is unavailable.
	 */
	private boolean initialized = false;
	private MapView mMapView;
	/**
	 * Holds the markers from the latest placeMarkers pass and their destination codes; it is
	 * replaced on each pass and read by the adapter and the click handlers.
	 */
	private Map<Marker, String> mMarkerMap;
	private Map<String, LatLng> mCoords;
	private View root;

	private static final float MAP_DEFAULT_ZOOM = 3f;
	private static final float MAP_TABLET_ZOOM = 4f;


	public static RouteMapFragment newInstance(int num) {
		RouteMapFragment f = new RouteMapFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}

	/**
	 * The destinations load starts only after the routes load calls back, and stations plus cached
	 * data follow only after destinations; each step stops if the activity is gone or finishing.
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
		mCoords = RoutesDAO.getAllCoords();
		placeMarkers();

	}


	/**
	 * Initializes the MapView for the first time
	 *
	 * @param v root view
	 * @param savedInstanceState bundle passed by onCreateView
	 */
	public void initializeMap(View v, Bundle savedInstanceState) {
		// Any status other than SUCCESS skips map setup, so initialized stays false and no markers
		// are drawn.
		MapsInitializer.initialize(getActivity());
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (status != ConnectionResult.SUCCESS) {
			// Only statuses 1 and 2 produce a log entry; other failures pass silently.
			switch (status) {
				case 1:
					AppLogger.log("Google Play Services", "Google play services missing from device");
					break;
				case 2:
					AppLogger.log("Google Play Services", "Google play services needs to be updated on device");
					break;
			}
		} else { // Google Play Services is available
			mMapView = (MapView) v.findViewById(R.id.routemap_mapview);
			mMapView.onCreate(savedInstanceState);

			mMapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					mMap = googleMap;
					mMap.getUiSettings().setMyLocationButtonEnabled(false);
					mMap.setMyLocationEnabled(false);
					mMap.getUiSettings().setMapToolbarEnabled(false);

					// Set before onResume so that call forwards to mMapView, bringing it up to
					// date if the fragment resumed while the flag was false.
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
	 * A RESULT_OK result from any request hands its extras to MainActivity.showDeal, which needs a
	 * MainActivity host and a non-null Intent.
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
	 * Data loading starts at once, while map setup is posted 1200 ms later on the calling thread's
	 * Handler and skipped if the activity is gone or finishing.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_route_map, container, false);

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
	 * Only codes found by DestinationDAO open DetailsActivity, with detailsChoice 2 and the code
	 * as ARR_STATION, under request code 101.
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
	 * Returning false keeps the map's default marker-click behaviour after the lines are placed
	 * and onResume is called again.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		MapCurveHelper.placeLinesFor(getActivity(), mMarkerMap.get(marker), mMap);
		this.onResume();
		return false;
	}

	@Override
	public void onPause() {
		if (initialized)
			mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		if (initialized)
			mMapView.onResume();
		super.onResume();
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
		// Both the data path and the map-ready path call this, and only a call made once the map
		// exists does the work.
		if ( mMap==null) return;

		// Rebuilt on every pass; listeners and the adapter are installed even when mRoutes is null
		// and no markers are added.
		mMarkerMap = new HashMap<Marker, String>();
		mMap.setOnMarkerClickListener(this);

		//the default marker HKG, shown with an info window
		Marker defaultMarker = null;
		
		Marker currentMarker;
		if (mRoutes == null) {
			// Do nothing
			
		} else {
			// Adds one marker per coordinate key, titled by StationDAO.getName, and records its
			// code.
			for (String destCode:mCoords.keySet()) {
				
				currentMarker = mMap.addMarker(new MarkerOptions().position(mCoords
						.get(destCode)).title(StationDAO.getName(destCode))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_route_locator)));
				mMarkerMap.put(currentMarker, destCode);

				// Case-insensitive, so "hkg" matches too; with several matches the last iterated
				// wins.
				if (destCode.equalsIgnoreCase( "HKG")) {
					defaultMarker = currentMarker;					
				}				
			}
		}
		
		mMap.setOnInfoWindowClickListener(this);
		mMap.setInfoWindowAdapter(new RouteInfoWindowAdapter<>(getActivity(), mMarkerMap));

		//showing the default marker HKG
		if (defaultMarker != null) {
			// For example, a tablet zooms to 4 and a phone to 3.
			float zoom = TabletHelper.isTablet() ? MAP_TABLET_ZOOM : MAP_DEFAULT_ZOOM;

			final Marker finalDefaultMarker = defaultMarker;
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultMarker.getPosition(),
					zoom),
					new GoogleMap.CancelableCallback() {
						
						@Override
						public void onFinish() {
							// Runs only when the animation finishes: it places lines for the
							// default code and then opens its info window; cancelling skips both.
							MapCurveHelper.placeLinesFor(getActivity(), mMarkerMap.get(finalDefaultMarker), mMap);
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
