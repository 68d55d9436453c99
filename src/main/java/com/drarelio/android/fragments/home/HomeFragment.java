/*
 * Runs the home screen: a recycler view of destination stations, promotions and recent local
 * bookings, plus a flight search form that dialogs fill in. After the activity exists, two
 * background JSON loads start; when the first finishes, stations are loaded, the station and
 * promotion lists are rebuilt and the adapter is attached. Each resume restarts a cursor loader
 * for recent bookings; the loaded bookings go to the adapter and may open a boarding pass or
 * check-in after a short delay. Taps in the adapter open pickers whose results return through
 * onStationSelected, onDateSelected or inline callbacks, and each of these writes into the shared
 * search form.
 */
package com.drarelio.android.fragments.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.Constants;
import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.home.LoadLocalBookingsTask;
import com.drarelio.android.async.json.AsyncJsonCallbackListener;
import com.drarelio.android.async.json.LoadJsonDataTask;
import com.drarelio.android.booking.helper.checkin.BoardingPassHelper;
import com.drarelio.android.booking.helper.checkin.CheckinHelper;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dao.CheckInRulesS3DAO;
import com.drarelio.android.dao.ScheduleDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dao.content.DestinationDAO;
import com.drarelio.android.dao.content.PromotionDAO;
import com.drarelio.android.database.Tables;
import com.drarelio.android.dialog.HomePaxPicker;
import com.drarelio.android.dialog.calendarpicker.CalendarFragmentDialog;
import com.drarelio.android.dialog.inputdialog.InputDialogFragment;
import com.drarelio.android.dialog.stationpicker.StationDialogFragment;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.S3PromotionUpdatedEvent;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.home.adapters.HomeRecyclerViewAdapter;
import com.drarelio.android.fragments.home.helpers.HomeHelper;
import com.drarelio.android.fragments.home.listeners.HomeRecyclerViewActionListener;
import com.drarelio.android.helper.AlertMessageHelper;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.SharedPreferencesHelper;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.models.promotions.PromotionsNew;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.decorations.MarginDecoration;
import com.drarelio.android.utils.fonts.TypefaceSpan;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;

import com.squareup.otto.Subscribe;
import logging.AppLogger;
import shared.booking.core.model.search.SearchFlightForm;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.analytics.core.tracking.AnalyticsTracker;
import shared.analytics.core.tracking.data.FlightSearchData;

/**
 * Acts as the result listener for the station picker, the bookings cursor loader and the calendar
 * picker, so their results come back here as callbacks.
 */
public class HomeFragment extends BaseFragment implements StationDialogFragment.OnStationSelectedListener, LoaderManager.LoaderCallbacks<Cursor>, 
		CalendarFragmentDialog.OnDateSelectedListener {
	
	private View mRoot;
	
	/**
	 * Promotions and stations are cached by initializeData and handed to the adapter when
	 * updateRecyclerView first creates it.
	 */
	private List<PromotionsNew> mPromotions;
	private List<Station> mStations;
	/**
	 * Set by refreshBookingList; handleShortcuts scans it for a journey that can show a boarding
	 * pass.
	 */
	private List<Booking> mBookings;
	
	private HomeRecyclerViewAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private MarginDecoration mMarginDecoration;
	private RecyclerView.OnScrollListener mScrollListener;
	
	/**
	 * Passed to CalendarFragmentDialog and echoed back in onDateSelected to tell departure picks
	 * from return picks.
	 */
	private static final int REQ_DEP_DATE = 1003;
	private static final int REQ_ARR_DATE = 1004;
	/**
	 * Fixed id so restartLoader in onResume replaces the same bookings loader each time.
	 */
	private static final int LOADER_ID_BOOKINGS = 9998;
	
	/**
	 * Shared search state written by every picker callback and read by initDeal,
	 * initEnlargeSearchDeal and logSearchFlightEvent.
	 */
	private SearchFlightForm mForm;
	/**
	 * Each of these labels stays null until the adapter hands it over through a click callback,
	 * which is why the setters check for null first.
	 */
	private TextView mTxtDepartureStation;
	private TextView mTxtArrivalStation;
	private TextView mTxtDepartureDate;
	private TextView mTxtReturnDate;
	
	private AlertMessageHelper mAlertMessageHelper;

	// AB test related
	private boolean abTest_enlargeHomeSearchModule = true;
	/**
	 * When false, choosing both stations jumps straight to the deal screen. refreshBookingList
	 * sets it false when bookings exist and otherwise copies the A/B test value.
	 */
	private boolean flag_enlargeHome = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		mRoot = view;
		initUI(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The guard skips the async loads when the activity is gone, because their callback uses
		// the activity.
		if (getActivity() != null && !getActivity().isFinishing()) {
			prepareContent();
			setHasOptionsMenu(true);
		}

		HKEAnalytics.getInstance().logViewPageEvent(HKEAnalyticsPage.HOME, null);
		Log.d("abtest", "abTest_enlargeHomeSearchModule：" + abTest_enlargeHomeSearchModule);
	}
	

	/**
	 * Starts two loads in parallel on the thread pool. Only the first has a listener, so the
	 * screen is built once promotions, destinations and check-in rules are loaded; the
	 * ArbitraryDAO load finishes on its own.
	 */
	private void prepareContent() {
		LoadJsonDataTask task = new LoadJsonDataTask();
		task.setListener(new AsyncJsonCallbackListener() {
			@Override
			public void asyncCallBack() {
				// Rechecked because the activity may have finished while the task ran.
				if (getActivity() != null && !getActivity().isFinishing()) {
					// Stations must be loaded before initializeData, which looks up stations
					// through StationDAO.
					StationDAO.loadStations();
					initializeData();
					updateRecyclerView();
				}
			}
		});
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new PromotionDAO(), new DestinationDAO(), new CheckInRulesS3DAO());
		
		new LoadJsonDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArbitraryDAO());
	}


	/**
	 * An Otto subscriber, so it only receives events between onStart and onStop. mAdapter is null
	 * until the first updateRecyclerView, and events that arrive before then are dropped.
	 */
	@Subscribe
	public void handleS3PromtionUpdatedEvent(S3PromotionUpdatedEvent e){
		AppLogger.log("S3PromotionUpdatedEvent received");
		if(mAdapter!=null){
			List<PromotionsNew> promotionList = PromotionDAO.getAllPromotions();
			mAdapter.setPromotionsDateSet(promotionList);
		}
		
	}

	
	/**
	 * The origin comes from HomeHelper, and the station list holds the markets reachable from that
	 * origin.
	 */
	public void initializeData() {
		String fromStationCode = HomeHelper.getInitialFromStation();
		Station fromStation = StationDAO.getStation(fromStationCode);

		this.mStations = StationDAO.getAvailableMarketsWithDestinations(fromStation);
		this.mPromotions = PromotionDAO.getAllPromotions();
		

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// updateRecyclerView adds a new decoration each call, so the old one is removed first or
		// the margins would stack.
		if (mMarginDecoration != null) {
			mRecyclerView.removeItemDecoration(mMarginDecoration);
		}
		// Rebuilding also creates a new layout manager, which picks up the span count resource for
		// the new configuration.
		updateRecyclerView();
	}

	@Override
	protected String getTitleForActionBar() {
		return getString(R.string.tab_title_home);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_home, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void initUI(View view) {
		mRecyclerView = (RecyclerView) view.findViewById(R.id.home_recyclerview);
		mRecyclerView.setHasFixedSize(true);

		// The floating button opens the deal screen with no prefilled route.
		view.findViewById(R.id.home_book_fab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).showDeal(null);
			}
		});
		
		// set the form with default behavior
		mForm = new SearchFlightForm();
		// A new search starts with one adult and no other passengers.
		mForm.adults=1;
	}

	/**
	 * With station null and clearIfNull false, nothing changes. With station null and clearIfNull
	 * true, the arrival is cleared. Nothing changes at all until the arrival label has been handed
	 * over.
	 */
	private void setArrivalStation(Station station, boolean clearIfNull) {
		if (mTxtArrivalStation == null) {
			return;
		}

		if (station != null) {
			mForm.arrStation = station.code;
		} else if (clearIfNull) {
			mForm.arrStation = null;
		} else {
			return;
		}

		if (mForm.arrStation != null) {
			updateStationText(mForm.arrStation, mTxtArrivalStation);
		} else {
			mTxtArrivalStation.setText("");
		}

		// for visualization at ABTest
		Log.d("abtest", "flag_enlargeHome："+ flag_enlargeHome);
    	// Once both stations are set and the enlarged module is off, the route opens directly on
    	// the deal screen.
    	if (mForm.arrStation != null && mForm.depStation != null && flag_enlargeHome == false) {
			initDeal();
		}
	}
	
	/**
	 * A return date of 0 means one-way; initEnlargeSearchDeal derives isRoundTrip from it.
	 */
	private void setReturnDate(Date date) {
		if (date != null) {
			mForm.returnDate = date.getTime();
		} else {
			mForm.returnDate = 0;
		}
		
		updateDateText(date, mTxtReturnDate);
	}
	
	private void updateDateText(Date date, TextView txtDate) {
		// A date with time 0 is treated like null and clears the label.
		if (date != null && date.getTime() != 0) {
			String strDate = DateTimeHelper.dateToMMddyyyy(date);
			SpannableString spannableString = new SpannableString(strDate);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_default)), 0, strDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan( new TypefaceSpan(getActivity(), "NotoSans-Regular.ttf"), 0, strDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (txtDate != null) {
				txtDate.setText(spannableString);
			}
		} else if (txtDate != null) {
			txtDate.setText("");
		}
	}
	
	// initialize search deal
	private void initDeal() {
		Bundle args = new Bundle();
		args.putString("depstation", mForm.depStation);
		args.putString("arrstation", mForm.arrStation);
 		((MainActivity) getActivity()).showDeal(args);
	}

	/**
	 * The whole form is sent as JSON. isRoundTrip is true only when returnDate is positive.
	 */
	private void initEnlargeSearchDeal() {
		if (mForm.returnDate>0){
			mForm.isRoundTrip=true;
		}else{
			mForm.isRoundTrip=false;
		}

		Bundle args = new Bundle();
		args.putString("search_form_json",SearchFlightForm.toJson(mForm));

		((MainActivity) getActivity()).showDeal(args);
	}


	// update departure date
	private void setDepartureDate(Date date) {
		// Past dates are clamped to the current UTC instant. Because before() compares full
		// timestamps, a pick of today at midnight is earlier than now and is replaced by now.
		Date today = Calendar.getInstance(Constants.TIMEZONE_UTC).getTime();
		if (date == null || date.before(today)) {
			date = today;
		}
		mForm.departureDate = date.getTime();
		
		// update button text
		updateDateText(date, mTxtDepartureDate);

		// A return earlier than the new departure is cleared. Example: return on the 10th and
		// departure moved to the 12th sets returnDate to 0 and empties the return label.
		if (mForm.departureDate != 0 && mForm.returnDate != 0 && mForm.returnDate<date.getTime()) {
			mForm.returnDate=0;
			setReturnDate(null);
		}
	}
	
	/**
	 * A null station or a missing departure label leaves the form unchanged.
	 */
	private void setDepartureStation(Station station) {
		if (mTxtDepartureStation == null) {
			return;
		}

		if (station != null) {
			// On the first selection depStation is null, so the market check is skipped. On a
			// change, an arrival not served from the new origin is cleared; this only works once
			// the arrival label exists.
			if (mForm.depStation != null && !mForm.depStation.equals(station.code)) {
				if (!StationDAO.getAvailableMarketCodes(station).contains(mForm.arrStation)) {
					setArrivalStation(null, true);
				}
			}

			mForm.depStation = station.code;
			if (mForm.depStation != null) {
				updateStationText(mForm.depStation, mTxtDepartureStation);
			} else {
				mTxtDepartureStation.setText("");
			}
		}
	}
	
	/**
	 * The label is "Name (CODE)". Anything longer than 15 characters is shown at 12sp, shorter
	 * ones at 18sp; for example a 20-character label gets 12sp.
	 */
	private void updateStationText(String stationCode, TextView txtTarget) {
		Station station = StationDAO.getStation(stationCode);
		String chosenStation = StationDAO.getName(station)
				+ " (" + StationDAO.getDisplayStationCode(station) + ")";
		if (chosenStation.length() > 15) {
			txtTarget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else {
			txtTarget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		txtTarget.setText(chosenStation);
	}
	
	// set layout manager
	private void setLayoutManager() {
		// The span count comes from a resource. Items of view type 0 fill a whole row, and every
		// other item takes one column.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.home_span_count));
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// view type 0 spans the full row
				if (mAdapter.getItemViewType(position) == 0) {
					return getResources().getInteger(R.integer.home_span_count);
				}
				return 1;
			}
		});
		mRecyclerView.setLayoutManager(layoutManager);
	}
	
	// set item decoration
	private void setItemDecoration() {
		mMarginDecoration = new MarginDecoration(getActivity());
		// One header is declared so the decoration can treat the first item differently.
		mMarginDecoration.setNumOfHeaders(1);
		mRecyclerView.addItemDecoration(mMarginDecoration);
	}
	
	// update recyclerview
	private void updateRecyclerView() {
		setLayoutManager();
		setItemDecoration();
		
		if (mAdapter != null && mRecyclerView.getAdapter() != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new HomeRecyclerViewAdapter(getActivity(), abTest_enlargeHomeSearchModule, this);
			mAdapter.setHomeRecyclerViewActionListener(mHomeRecyclerViewActionListener);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setDateSet(mStations, mPromotions, HomeHelper.getInitialFromStation());
		}

		// The old listener is removed so scroll events are not forwarded to the adapter more than
		// once.
		if (mScrollListener != null) {
			mRecyclerView.removeOnScrollListener(mScrollListener);
		}
		mScrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				mAdapter.scroll(recyclerView, dx, dy);

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int state) {
				super.onScrollStateChanged(recyclerView, state);
			}
		};
		mRecyclerView.addOnScrollListener(mScrollListener);
	}



	
	/**
	 * Handles taps inside the adapter. Each handler keeps the label it was given, then opens a
	 * dialog whose request code is matched in onStationSelected or onDateSelected.
	 */
	private HomeRecyclerViewActionListener mHomeRecyclerViewActionListener = new HomeRecyclerViewActionListener() {
		@Override
		public void onOriginPrefilled(Station station) {
			// Sets the origin without updating any label. The arrival call passes null with
			// clearIfNull false, so the arrival stays as it is.
			mForm.depStation = station.code;
			setArrivalStation(null, false);
		};
		
		@Override
		public void onSearchOriginClicked(TextView txtTarget) {
			mTxtDepartureStation = txtTarget;
			
			Bundle args = new Bundle();
			if (mForm.depStation != null) {
				args.putString("selectedStation", mForm.depStation);
			}
			// The application's current location is passed to the picker under "location".
			args.putParcelable("location", ((HKApplication) getActivity().getApplicationContext()).getLocation());
			StationDialogFragment.show(args, getFragmentManager(), HomeFragment.this, 0);
		};
		
		@Override
		public void onSearchDestinationClicked(TextView txtTarget) {
			// The destination picker depends on the chosen origin, so taps before an origin exists
			// are ignored.
			if (mForm.depStation == null) {
				return;
			}
			
			mTxtArrivalStation = txtTarget;
			
			Bundle args = new Bundle();
			args.putString("fromStationCode", mForm.depStation);
			if (mForm.arrStation != null) {
				args.putString("selectedStation", mForm.arrStation);
			}
			StationDialogFragment.show(args, getFragmentManager(), HomeFragment.this, 1);
		};
		
		@Override
		public void onDepDateSelected(TextView txtDate) {
			mTxtDepartureDate = txtDate;
			
			Bundle data = new Bundle();
			if (mForm.departureDate != 0) {
				data.putLong("calendarDate", mForm.departureDate);
			}
			// Schedule data for the outbound route adjusts the calendar arguments; the return
			// picker below passes the stations swapped.
			ScheduleDAO.updateArgsBasedOnSchedule(mForm.depStation, mForm.arrStation, data);
			CalendarFragmentDialog.show(getParentFragmentManager(), HomeFragment.this, REQ_DEP_DATE, data);
		};
		
		@Override
		public void onReturnDateSelected(TextView txtDate) {
			mTxtReturnDate = txtDate;
			
			Bundle data = new Bundle();
			// The return calendar cannot start before departure. It opens on the existing return
			// date or, failing that, on the departure date.
			if (mForm.departureDate != 0) {
				data.putLong("calendarMinDate", mForm.departureDate);
				if (mForm.returnDate != 0) {
					data.putLong("calendarDate", mForm.returnDate);
				} else {
					data.putLong("calendarDate", mForm.departureDate);
				}
			} else {
				// Without a departure date this passes returnDate, which may be 0.
				data.putLong("calendarDate", mForm.returnDate);
			}
			ScheduleDAO.updateArgsBasedOnSchedule(mForm.arrStation, mForm.depStation, data);
			CalendarFragmentDialog.show(getParentFragmentManager(), HomeFragment.this, REQ_ARR_DATE, data);
		};
		
		@Override
		public void onPaxNumEnter(final TextView... labels) {
			HomePaxPicker picker = new HomePaxPicker();
			picker.setCallback(new HomePaxPicker.OnValueSelected(){
				@Override
				public void onPick(List<Integer> values) {
					labels[0].setText(values.get(0)+"");
					labels[1].setText(values.get(1)+"");
					labels[2].setText(values.get(2)+"");
					mForm.adults = values.get(0);
					mForm.children = values.get(1);
					mForm.infants = values.get(2);
				}
			});
			picker.show(getParentFragmentManager(), "");
		};
		
		@Override
		public void onPromoCodeEnter(final TextView txtTarget) {
			InputDialogFragment.newInstance(getParentFragmentManager(),
					getString(R.string.search_flight_promo_code), 
					"", getString(R.string.search_flight_promo_code), 
					mForm.promoCode, new InputDialogFragment.InputDialogResultListener() {
				@Override
				public void onDialogResult(String result) {
					// Either way the result is stored. An empty result resets the label to the "+
					// promo code" placeholder.
					if (!TextUtils.isEmpty(result)) {
						mForm.promoCode = result;
						txtTarget.setText(result);
					} else {
						mForm.promoCode = result;
						txtTarget.setText("+ " + getString(R.string.search_flight_promo_code));
					}
				}
			});
		};

		@Override
		public void onSearch() {
			initEnlargeSearchDeal();
		}

		@Override
		public void openStationPicker() {
			Bundle args = new Bundle();
			
			// The current origin comes from the adapter, not the form. Request code 2 routes the
			// pick to the home-origin branch of onStationSelected.
			if (!TextUtils.isEmpty(mAdapter.getFromStationCode())) {
				args.putString("selectedStation", mAdapter.getFromStationCode());
			}
			
			args.putParcelable("location", ((HKApplication) getActivity().getApplicationContext()).getLocation());
			StationDialogFragment.show(args, getFragmentManager(), HomeFragment.this, 2);
		};
		
		@Override
		public void openDestinationDetail(String imageUrl) {
			// The argument is used as the arrival station code. If destination content exists, the
			// details screen opens with choice 2; otherwise the deal screen opens for the
			// adapter's origin and this arrival.
			if (DestinationDAO.getDestinationByCode(imageUrl) != null) {
				Intent intent = new Intent(getActivity(), DetailsActivity.class);
				intent.putExtra("detailsChoice", 2);
				intent.putExtra("ARR_STATION", imageUrl);
				intent.putExtra("DEP_STATION", mAdapter.getFromStationCode());
				getActivity().startActivityForResult(intent, 101);
			} else {
				Bundle args = new Bundle();
				args.putString("depstation", mAdapter.getFromStationCode());
				args.putString("arrstation", imageUrl);
				((MainActivity) getActivity()).showDeal(args);
			}
		};
		
		@Override
		public void openPromotionDetail(long promotionId) {
			Intent intent = new Intent(getActivity(), DetailsActivity.class);
			// Details choice 6 shows a promotion, and 101 is the request code used for both
			// details launches.
			intent.putExtra("detailsChoice", 6);
			intent.putExtra("promotion.id", promotionId);
			getActivity().startActivityForResult(intent, 101);
		};
		
		@Override
		public void openMMB(long bookingId, String recordLocator,
				String lastName, int journeyIndex) {
			((MainActivity) getActivity()).goToMMB(bookingId, recordLocator, lastName, journeyIndex);
		};
		
		@Override
		public void openMyFlight(boolean checkin, long bookingId,
				String recordLocator, String lastName, int journeyIndex) {
			// checkin true opens check-in for that journey; false opens its boarding pass.
			if (checkin) {
				((MainActivity) getActivity()).goToCheckin(bookingId, recordLocator, lastName, journeyIndex);
			} else {
				((MainActivity) getActivity()).goToBoardingPass(bookingId, recordLocator, lastName, journeyIndex);
			}
		};
	};
	
	@Override
	public void onStationSelected(Station station, int requestCode) {
		// request codes: 0 departure, 1 arrival, 2 home station picker
		switch (requestCode) {
		case 0:		
			setDepartureStation(station);
			// The event is logged after the setter, so it records the form as just updated.
			logSearchFlightEvent("home_select_departure_station");
			return;
			
		case 1:		
			setArrivalStation(station, false);
			logSearchFlightEvent("home_select_arrival_station");
			return;
		}

		// Reached for request code 2 alone. Codes 0 and 1 return above, so only the home picker's
		// choice is stored as the home origin and refreshes the destinations.
		SharedPreferencesHelper.saveString("home_from_station", station.code);
		showDestinations(station.code);

	}

	@Override
	public String getAdobeScreenName() {
		return getString(R.string.ga_home);
	}

	@Override
	public String getTMAAnalyticsPageName() {
		return AnalyticsPageNames.HOME.getPageName();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with onStop so bus events reach the fragment only while it is
		// started.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The alert is hidden as well, since it is only shown while the fragment is visible.
		BusProvider.getInstance().unregister(this);

		// hide alert
		hideAlertMessage();
	}

	/**
	 * Recomputes the reachable markets for the new origin and passes the code to the adapter,
	 * which getFromStationCode then reports.
	 */
	public void showDestinations(String code) {
		List<Station> stations = StationDAO.getAvailableMarketsWithDestinations(StationDAO.getStation(code));

		mAdapter.setStationsDateSet(stations, code);
	}

	private void showAlertMessage() {
		// The helper is created lazily on first use.
		if (mAlertMessageHelper == null) {
			mAlertMessageHelper = new AlertMessageHelper(getActivity());
		}

		// refreshBookingList calls this from a background callback, so the check keeps the alert
		// off a hidden fragment.
		if(isVisible()) {
			mAlertMessageHelper.show();
		}
	}

	private void hideAlertMessage() {
		if (mAlertMessageHelper != null) {
			mAlertMessageHelper.hide();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {

	}

	@Override
	public Loader<Cursor> onCreateLoader(int syncToken, Bundle arg) {
		// The cutoff is now minus 12 hours, i.e. 12*60*60*1000 = 43,200,000 ms, passed as a string
		// argument. Bookings whose last_sta is later than the cutoff are loaded.
		String sta = String.valueOf((new Date()).getTime()-12*60*60*1000);
		String selection = "last_sta > ? ";
		return new CursorLoader (getActivity(), Tables.Bookings.CONTENT_URI, null, selection, new String[]{sta}, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		// LoadLocalBookingsTask turns the cursor rows into Booking objects. The callback checks
		// again that the activity is still alive before touching the UI.
		if(cursor!=null && !cursor.isClosed()) {
			new LoadLocalBookingsTask(getActivity(), cursor, new LoadLocalBookingsTask.OnLocalBookingsRetrieved() {
				@Override
				public void onRetrieved(List<Booking> bookings) {
					if (getActivity() != null && !getActivity().isFinishing()) {
						refreshBookingList(bookings);
					}
				}
			}).execute();
		}
	}

	private void refreshBookingList(List<Booking> bookings) {
		mBookings = bookings;
		if (mAdapter!=null) {
			// A layout pass is requested before the adapter receives the new bookings.
			mRecyclerView.getLayoutManager().requestLayout();
			mAdapter.setBookingsDateSet(mBookings);

			// Having any booking turns the enlarged search module off; with no bookings the A/B
			// test value decides.
			if (mBookings != null && mBookings.size() > 0) {
				flag_enlargeHome = false;
			} else {
				flag_enlargeHome = abTest_enlargeHomeSearchModule;
			}
		}

		final HomeFragment fragment = this;
		// handleShortcuts runs 200 ms later on the calling thread's looper, after the list update.
		new Handler().postDelayed(() -> fragment.handleShortcuts(), 200);

		showAlertMessage();
	}

	@Override
	public void onResume() {
		// restartLoader calls onCreateLoader again, so each resume queries with a fresh 12-hour
		// cutoff.
		getLoaderManager().restartLoader(LOADER_ID_BOOKINGS, null, this);
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// The alert follows the fragment's visibility when it is hidden or shown.
		if (hidden) {
			hideAlertMessage();
		} else {
			showAlertMessage();
		}
	}

	@Override
	public void onDateSelected(Date date, int requestCode) {
		// Request codes other than the two date codes are ignored.
		switch (requestCode) {
		case REQ_DEP_DATE:
			setDepartureDate(date);
			break;
		case REQ_ARR_DATE:
			setReturnDate(date);
			break;
		}
	}
	/**
	 * The passenger count is the sum of the three groups; for example 2 adults, 1 child and 0
	 * infants gives 3.
	 */
	private void logSearchFlightEvent(String eventName) {
		AnalyticsTracker.getInstance().logEvent("",
				eventName,
				new FlightSearchData(
						mForm.depStation,
						mForm.arrStation,
						mForm.isRoundTrip,
						mForm.promoCode,
						mForm.departureDate,
						mForm.returnDate,
						mForm.adults + mForm.children + mForm.infants),
				getDefaultAnalyticsExtras(null));
	}

	/**
	 * Only runs when the activity asked to open a boarding pass on load and at least one booking
	 * exists. Journeys are scanned booking by booking, with i as the journey index within the
	 * current booking.
	 */
	private void handleShortcuts() {
		if (getActivity() != null) {
			if (((MainActivity)getActivity()).isShouldOpenBoadingPassOnLoad()) {
				if (mBookings != null && mBookings.size() > 0) {
					boolean openedBp = false;

					for (Booking booking : mBookings) {
						int i = 0;

						for (Journey journey : booking.getJourneys()) {
							// The first journey eligible for both mobile check-in and mobile
							// boarding pass opens its boarding pass and clears the activity's
							// request.
							if (CheckinHelper.isJourneyEligibleForMCI(journey) &&
									BoardingPassHelper.isJourneyEligibleForMBP(journey)) {
								mHomeRecyclerViewActionListener.openMyFlight(false, booking.getBookingID(), booking.getRecordLocator(), booking.getLastName(), i);
								((MainActivity)getActivity()).setShouldOpenBoadingPassOnLoad(false);
								openedBp = true;
								break;
							}

							i++;
						}

						if (openedBp) {
							break;
						}
					}

					// When no journey qualifies, the check-in drawer item opens instead, and the
					// activity's request is left set.
					if (!openedBp) {
						((MainActivity)getActivity()).onNavigationDrawerItemSelected(R.id.item_checkin);
					}
				}
			}
		}
	}
}
