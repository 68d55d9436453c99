package com.drarelio.android.dialog.stationpicker;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.dao.CountryDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.models.json.Coordinate;
import com.drarelio.android.models.json.Market;
import com.drarelio.android.models.json.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the station picker list: stations sorted by country then name, a header placeholder
 * before each country's run, and, when a location is available, a nearest-stations section on top.
 */
public class StationListLoader extends AsyncTaskLoader<List<Station>>
{
	private Station	 mFromStation;
	private Context	 mContext;
	private Location mLocation;
	private String	 mFilter;

	private boolean mShowingLocations;
	private List<Station> mData;
	// The last list delivered whole, kept on the main thread; mData is the list a background load
	// is still building, so a stop or reset never delivers or clears a half-built one.
	private List<Station> mDelivered;

	public StationListLoader(Context context, Station fromStation, String filter, Location location)
	{
		super(context);
		this.mContext = context;
		this.mFromStation = fromStation;
		// A null filter becomes "" and counts as no filter; lowercasing here makes the contains
		// checks below case-insensitive.
		this.mFilter = filter == null ? "" : filter.toLowerCase();
		this.mLocation = location;
		// The nearest section needs no departure station, no filter and a non-null location
		// argument; distances themselves use the application's last known location.
		mShowingLocations = mFromStation == null && TextUtils.isEmpty(mFilter) && mLocation != null;
	}

	@Override
	protected void onReset() 
	{
		onStopLoading();
		mDelivered = null;
		super.onReset();
	}

	@Override
	protected void onStartLoading() 
	{
		if (mDelivered != null) {
			// Deliver any previously loaded data immediately.
			deliverResult(mDelivered);
		} else {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(List<Station> data)
	{
		mDelivered = data;
		super.deliverResult(data);
	}

	@Override
	protected void onStopLoading()
	{
		// Attempt to cancel the current load task if possible.
		cancelLoad();
		super.onStopLoading();
	}

	@Override
	public List<Station> loadInBackground()
	{
		List<Station> allStations;
		if (mFromStation == null) {
			allStations = StationDAO.getStations();
		} else {
			allStations = StationDAO.getAvailableMarkets(mFromStation);
		}
		List<Station> tempStations = null;

		if (!TextUtils.isEmpty(mFilter)) {
			mData = new ArrayList<Station>();
			for (Station station : allStations) {
				// Without a departure station, skip stations that have no markets
				if (mFromStation == null && (station.markets == null || station.markets.size() <= 0)) {
					continue;
				}
				
				// Keep stations whose name, code or display code matches the filter
				if (StationDAO.getName(station).toLowerCase().contains(mFilter) || station.code.toLowerCase().contains(mFilter) || 
						(station.displayCode != null && station.displayCode.toLowerCase().contains(mFilter))){
					mData.add(station);
				}
			}
		} else {
			mData = new ArrayList<Station>(allStations.size());
			Location lastKnownLocation = ((HKApplication)getContext().getApplicationContext()).getLocation();
			for (Station station : allStations) {
				// Without a departure station, skip stations that have no markets
				if (mFromStation == null && (station.markets == null || station.markets.size() <= 0)) {
					continue;
				}

				float[] distanceBetweenPointsArray = new float[3];
				if (mShowingLocations) {
					if (lastKnownLocation != null) {
						Coordinate coordinate = station.coordinate;
						Location.distanceBetween(
								coordinate.latitude,
								coordinate.longitude,
								lastKnownLocation.getLatitude(),
								lastKnownLocation.getLongitude(),
								distanceBetweenPointsArray);
						// Index 0 holds the distance in metres, truncated to whole metres.
						station.distance = (int) distanceBetweenPointsArray[0];
					}
				}

				// Add this station to the list of stations
				mData.add(station);
			}
			
			// Keep a copy of the stations sorted by distance to the current location
			if (mShowingLocations && lastKnownLocation != null) {
				// The copy is taken before mData is sorted by country, so it keeps distance order;
				// its stations also stay in the main list.
				tempStations = new ArrayList<Station>(mData);
				Collections.sort(tempStations, new Comparator<Station>() {
					@Override
					public int compare(Station lhs, Station rhs) {
						return lhs.distance - rhs.distance;
					}
				});
			}
		}

		// Sort the list of stations
		Collections.sort(mData, new Comparator<Station>() {
			@Override
			public int compare(Station lhs, Station rhs) {
				// Only do the below hoops if a location filter or search is NOT taking place
				if (!mShowingLocations && TextUtils.isEmpty(mFilter)) {
					// Put Hong Kong at the top of the list of stations
					if (lhs.countryCode.equals("HK")) {
						return -1;
					} else if (rhs.countryCode.equals("HK")) {
						return 1;
					}
				}

				// Sort by country name, then by station name
				int compare = CountryDAO.getName(lhs.countryCode).compareTo(CountryDAO.getName(rhs.countryCode));
				if (compare == 0) {
					compare = StationDAO.getName(lhs).compareTo(StationDAO.getName(rhs));
				}

				return compare;
			}
		});

		int stationsCount = mData.size();
		
		if (mData.size() > 0)
		{
			Station lastStation = mData.get(stationsCount - 1);
			
			// Loop backwards, inserting a header wherever the country changes
			for (int i = stationsCount - 2; i >= 0; i--) {
				Station currentStation = mData.get(i);
				
				if (!lastStation.countryCode.equals(currentStation.countryCode)) {
					addHeaderForCountry(i + 1, CountryDAO.getName(lastStation.countryCode));
				}
				
				lastStation = currentStation;
			}
			
			// After the loop lastStation is the first station, so its country's header goes to
			// index 0.
			addHeaderForCountry(0, CountryDAO.getName(lastStation.countryCode));
		}

		if (tempStations != null) {
			// Add the top three stations to the top of the list of stations 

			for (int i = Math.min(2, tempStations.size() - 1); i >= 0; i--) {
				mData.add(0, tempStations.get(i));
			}

			// Add the header for this section
			addHeaderForCountry(0, mContext.getResources().getString(R.string.station_picker_closest_to_your_location));
		}

		return mData;
	}
	
	// Inserts a placeholder station without a code that serves as a section header
	private void addHeaderForCountry(int position, String name)
	{
		// Headers are marked by a null code, and countryCode holds the display text.
		Station mockStation = new Station();
		mockStation.countryCode = name;
		mockStation.code = null;
		mData.add(position, mockStation);
	}
}
