/*
 * Runs the booking step where the user picks outbound and inbound flights, with a date pager and a
 * journey list for each direction. Swiping either pager stores the new date in the shared search
 * form, asks for low fares and calls loadAvailability. That posts a delayed availability request
 * keyed by the pair of pager positions and caches the result in mJdmMap. A result is shown only if
 * its key still matches the current positions. Choosing a journey in a list triggers a price
 * request, and the next button validates the choices and hands them to a change-flight or sell
 * task. The views are bound in onCreateView, the data is wired up in onActivityCreated, and the
 * event bus is registered only between onStart and onStop.
 */
package com.drarelio.android.fragments.booking.selectflight;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.async.booking.selectflight.GetAvailabilityTask;
import com.drarelio.android.async.booking.selectflight.GetItineraryPriceTask;
import com.drarelio.android.async.booking.selectflight.SellFlightTask;
import com.drarelio.android.async.myflights.ChangeFlightTask;
import com.drarelio.android.booking.helper.selectflight.BookingSelectFlightHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.dialog.defaultpicker.SimpleListPicker;
import com.drarelio.android.dialog.flightinfo.FlightInfoDialogFragment;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.mcp.MCPEvent;
import com.drarelio.android.fragments.booking.flow.BaseBookingStepFragment;
import com.drarelio.android.fragments.booking.selectflight.panel.DisclaimerPanel;
import com.drarelio.android.fragments.booking.selectflight.panel.GoConnectPanel;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.MyLogger;
import com.drarelio.android.helper.TabletHelper;
import com.drarelio.android.models.CodeName;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.widgets.booking.BookingControls;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.JourneyDateMarket;
import com.pritarel.navitaire.booking.Segment;

import com.squareup.otto.Subscribe;
import logging.AppLogger;
import htmltext.widget.TextViewHtmlNote;
import shared.booking.core.model.search.ItineraryQuery;
import shared.booking.core.model.search.SearchFlightForm;
import vendor.shared.lib.booking.journey.JourneyInfo;
import shared.booking.core.model.search.JourneyDirection;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsTracker;

public class SelectFlightFragment extends BaseBookingStepFragment {

	private static final String TAG = SelectFlightFragment.class.getCanonicalName();

	private TextView mPromoCodeLabel;

	private LinearLayout mOutboundContainer;
	private TextView mOutboundTextHeader;
	private View mOutboundSort;
	private TextView mOutboundTextDate;
	private ViewPager mOutboundPager;
	private ListView mOutboundList;
	private TextView mOutboundEmpty;

	private LinearLayout mInboundContainer;
	private TextView mInboundTextHeader;
	private View mInboundSort;
	private TextView mInboundTextDate;
	private ViewPager mInboundPager;
	private ListView mInboundList;
	private TextView mInboundEmpty;

	private DisclaimerPanel mDisclaimerPanel;
	private GoConnectPanel mGoConnectPanel;

	private SearchFlightForm mSearchForm;

	private SelectFlightViewPagerAdapter mOutboundPagerAdapter;
	private JourneyListAdapter mOutboundListAdapter;
	private SelectFlightViewPagerAdapter mInboundPagerAdapter;
	private JourneyListAdapter mInboundListAdapter;

	private GetAvailabilityTask mAvailabilityTask;
	/**
	 * Declared as ProgressTask so it can hold the ChangeFlightTask built in selectFlights; onPause
	 * cancels it while it is unfinished.
	 */
	private ProgressTask<Void, Void, EBookingState> mChangeFlightTask;
	private ProgressTask<Void, Void, Void> mSellTask;
	private GetItineraryPriceTask mGetItineraryPriceTask;
	private View mRoot;

	public SelectFlightFragment() {
	}

	/**
	 * One static fade-in from transparent to opaque, shared by both journey lists and by every
	 * instance of the fragment; the static block sets its 450 ms length once, when the class
	 * loads.
	 */
	private static AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
	static  {
		mAlphaAnimation.setDuration(450L);
	}

	/**
	 * One listener shared by both list adapters; the info dialog gets the tapped journey and the
	 * product class selected in that row.
	 */
	JourneyListAdapter.OnJourneyInfoClickListener infoClickListener =
			new JourneyListAdapter.OnJourneyInfoClickListener() {
				@Override
				public void OnJourneyInfoClicked(Journey journey, ProductClass selectedProductClass) {
					FlightInfoDialogFragment.show(getFragmentManager(), journey, selectedProductClass);
				}
			};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mRoot = inflater.inflate(R.layout.booking_fragment_select_flight, container, false);

		mPromoCodeLabel = (TextView) mRoot.findViewById(R.id.txt_promo_code_applied);

		mOutboundContainer = (LinearLayout) mRoot.findViewById(R.id.outbound_container);
		mOutboundTextHeader = (TextView) mRoot.findViewById(R.id.outbound_header);

		mOutboundSort = mRoot.findViewById(R.id.outbound_sort);
		mOutboundSort.setOnClickListener(this);
		// The tag holds the current sort code. onSingleClick passes it to the picker as the
		// preselected option, and showSortDialog replaces it with the code the user picks, either
		// "date" or "fare".
		mOutboundSort.setTag("date");

		mOutboundTextDate = (TextView) mRoot.findViewById(R.id.outbound_date);
		mOutboundPager = (ViewPager) mRoot.findViewById(R.id.outbound_pager);
		// Keeps one date page alive on each side of the current one.
		mOutboundPager.setOffscreenPageLimit(1);
		mOutboundPager.setPageMargin(0);
		
		mOutboundList = (ListView) mRoot.findViewById(R.id.outbound_list);
		mOutboundList.setFocusable(false);

		mInboundContainer = (LinearLayout) mRoot.findViewById(R.id.inbound_container);
		mInboundTextHeader = (TextView) mRoot.findViewById(R.id.inbound_header);

		mInboundSort = mRoot.findViewById(R.id.inbound_sort);
		mInboundSort.setOnClickListener(this);
		mInboundSort.setTag("date");

		mInboundTextDate = (TextView) mRoot.findViewById(R.id.inbound_date);
		mInboundPager = (ViewPager) mRoot.findViewById(R.id.inbound_pager);
		mInboundPager.setOffscreenPageLimit(1);
		mInboundPager.setPageMargin(0);

		mInboundList = (ListView) mRoot.findViewById(R.id.inbound_list);
		mInboundList.setFocusable(false);

		mOutboundEmpty = (TextView) mRoot.findViewById(R.id.outbound_empty);
		mInboundEmpty = (TextView) mRoot.findViewById(R.id.inbound_empty);

		// Both panels receive the root view and this fragment; their methods are called later,
		// from onActivityCreated and from the journey-selected callbacks.
		mDisclaimerPanel = new DisclaimerPanel(inflater, (ViewGroup) mRoot , this);
		mGoConnectPanel = new GoConnectPanel(inflater, (ViewGroup) mRoot , this);

		initBookingControls(mRoot);

		// In tablet landscape the flow fragment shows the cart beside this step;
		// onGetAvailabilityResponse resets it after each applied result.
		if (TabletHelper.isTabletLandScape()) {
			getFlowFragment().showTabletCartFragment();
		}

		return mRoot;
	}

	private void initBookingControls(View root) {
		BookingControls bookingControls = (BookingControls) root.findViewById(R.id.booking_controls);
		bookingControls.setNextEnabled(true);
		bookingControls.setOnPrevClickListener(this);
		bookingControls.setOnNextClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// An invalid session restarts the booking and stops here, so nothing below runs and
		// mSearchForm stays unset.
		if (!isValidState()) {
			super.restartBooking();
			return;
		}

		mSearchForm = getBookingSession().searchFlightForm;
		if (mSearchForm == null || !mSearchForm.isValid()) {
			// if it has no search form data. return to search flight页面
			super.restartBooking();
			return;
		}

		Booking booking = getBookingSession().getBooking();
		// The form is updated from the booking before any code below reads its dates, stations or
		// flags.
		mSearchForm.applyBooking(booking);

		// A label appears only for a non-empty promo code; a null or "" code leaves the label in
		// its layout state.
		if (mSearchForm.promoCode != null && !mSearchForm.promoCode.equals("")) {
			// show promo code
			mPromoCodeLabel.setText(getString(R.string.select_flight_promotion_code_applied, mSearchForm.promoCode));
			mPromoCodeLabel.setVisibility(View.VISIBLE);
		}

		// The adapters must exist before initPagerSelection, which sets their dates and starts the
		// first availability load; a direction that is not requested keeps null adapters.
		initOutboundPagersAndLists(booking);
		initInboundPagersAndLists(booking);
		initMMBDisclaimers();

		mDisclaimerPanel.init(mSearchForm);
		initPagerSelection();
		initEbolaNote();

		// Analytics:: GA tracking Code
		HKEAnalytics.getInstance().logViewPageEvent(HKEAnalyticsPage.SELECT_FLIGHT, null);
	}

	private void initMMBDisclaimers() {
		if (FlowType.MMB_CHANGE_Flight == getBookingSession().getFlowType()) {
			if (mDisclaimerPanel != null) {
				mDisclaimerPanel.addMMBDisclaimers();
			}
		}
	}

	private void initEbolaNote() {
		if (("HKG".equals(mSearchForm.depStation) && "SHI".equals(mSearchForm.arrStation))
				|| (mSearchForm.isRoundTrip && "SHI".equals(mSearchForm.depStation) && "HKG".equals(mSearchForm.arrStation))) {

			TextView eblolaNote = (TextView) mRoot.findViewById(R.id.select_flight_tv_note_ebola);
			new TextViewHtmlNote().setActivity(getActivity())
					.setTargetTextView(eblolaNote)
					.setInputString(getString(R.string.search_flight_note_ebola))
					.setToolBarColor(getResources().getColor(R.color.hk_purple))
					.setTextViewHTML();

			eblolaNote.setVisibility(View.VISIBLE);
		
		}
	}

	private void initOutboundPagersAndLists(Booking booking) {
		// With includeDeparture false the outbound section is hidden and both outbound adapters
		// stay null. validate and getItineraryPrice then skip that direction, and selectFlights
		// falls back to the original outbound journey from the session.
		if (mSearchForm.includeDeparture) {
			mOutboundPagerAdapter = new SelectFlightViewPagerAdapter(
					getActivity(), getBookingSession(),
					mSearchForm.currencyCode, mOutboundPager,
					JourneyDirection.OUTBOUND, mOutboundTextDate);

			// Both pager adapters receive the same mLowFareMap object, so the low fares are kept
			// in one map for both directions.
			mOutboundPagerAdapter.setDataSet(mLowFareMap);

			mOutboundListAdapter = new JourneyListAdapter(
					getActivity(),
				 	getBookingSession(),
					booking.getOutboundJourney());

			mOutboundPager.setAdapter(mOutboundPagerAdapter);
			mOutboundList.setAdapter(mOutboundListAdapter);

			mOutboundListAdapter.setOnJourneySelectedListener(new JourneyListAdapter.OnJourneySelectedListener() {
				@Override
				public void OnJourneySelected(Journey journey) {
					// Each selection re-prices the itinerary only if both directions already have
					// a choice, then refreshes the connection panel, the government approval note
					// and analytics.
					validateAndGetItineraryPrice();
					mGoConnectPanel.displayGoConnect(mOutboundListAdapter, mInboundListAdapter);

					// show government approval note if needed
					showCarrierNote();
					// analytics tracking
					AnalyticsTracker.getInstance().trackJourneySelected(getAnalyticsFlow(), mOutboundListAdapter.getSelectedJourney(), getDefaultAnalyticsExtras(getBookingSession()));
				}
			});

			// register listener
			mOutboundListAdapter.setOnJourneyInfoClickListener(infoClickListener);
		} else {
			mOutboundContainer.setVisibility(View.GONE);
		}
	}

	private void initInboundPagersAndLists(Booking booking) {
		// The inbound side is built only for a round trip that also asks for a new return flight;
		// otherwise its container is hidden and its adapters stay null.
		if (mSearchForm.isRoundTrip && mSearchForm.includeReturn) {
			mInboundPagerAdapter = new SelectFlightViewPagerAdapter(
					getActivity(), getBookingSession(),
					mSearchForm.currencyCode, mInboundPager, 
					JourneyDirection.INBOUND, mInboundTextDate);
			mInboundPagerAdapter.setDataSet(mLowFareMap);

			mInboundListAdapter = new JourneyListAdapter(
					getActivity(),
					getBookingSession(),
					booking.getInboundJourney());

			mInboundPager.setAdapter(mInboundPagerAdapter);
			mInboundList.setAdapter(mInboundListAdapter);

			mInboundListAdapter.setOnJourneySelectedListener(new JourneyListAdapter.OnJourneySelectedListener() {
				@Override
				public void OnJourneySelected(Journey journey) {
					validateAndGetItineraryPrice();
					mGoConnectPanel.displayGoConnect(mOutboundListAdapter, mInboundListAdapter);

					// show government approval note if needed
					showCarrierNote();
					// analytics tracking
					try {
						AnalyticsTracker.getInstance().trackJourneySelected(getAnalyticsFlow(), mInboundListAdapter.getSelectedJourney(), getDefaultAnalyticsExtras(getBookingSession()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// register listener
			mInboundListAdapter.setOnJourneyInfoClickListener(infoClickListener);
		} else {
			mInboundContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the starting dates, links each pager to the other's position, requests low fares and
	 * availability, and only then attaches the page listeners, so setting the starting dates does
	 * not reach DepartListener or ReturnListener.
	 */
	private void initPagerSelection() {
		
		if (mSearchForm != null) {
			
			if (mOutboundPagerAdapter != null) {
				mOutboundPagerAdapter.setSelected(mSearchForm.departureDate);
			}

			if (mSearchForm.isRoundTrip) {
				if (mInboundPagerAdapter != null) {
					mInboundPagerAdapter.setSelected(mSearchForm.returnDate);
				}
				mInboundTextHeader.setVisibility(View.VISIBLE);
				mInboundContainer.setVisibility(View.VISIBLE);
			} else {
				mInboundTextHeader.setVisibility(View.GONE);
				mInboundContainer.setVisibility(View.GONE);
			}

			// Each pager is told the position selected in the other one; the swipe listeners keep
			// this link up to date with updateOppositePos.
			if (mSearchForm.isRoundTrip && mOutboundPagerAdapter != null && mInboundPagerAdapter != null) {
				mOutboundPagerAdapter.setOppositePos(mInboundPagerAdapter.getCurrentSelectedPosition());
				mInboundPagerAdapter.setOppositePos(mOutboundPagerAdapter.getCurrentSelectedPosition());
			}

			if (mOutboundPagerAdapter != null) {
				mOutboundPagerAdapter.getLowFareTripAvailability(mSearchForm);
			}

			if (mSearchForm.isRoundTrip && mInboundPagerAdapter != null) {
				mInboundPagerAdapter.getLowFareTripAvailability(mSearchForm);
			}

			// load flight availability
			loadAvailability();

			mOutboundPager.addOnPageChangeListener(new DepartListener());
			// Attached even for a one-way trip; the inbound pager then has no adapter set.
			mInboundPager.addOnPageChangeListener(new ReturnListener());

			updateHeaders();
		}
	}

	/**
	 * Sets the headers to the searched stations, outbound as departure to arrival and inbound the
	 * reverse. In the change-flight flow they are then overwritten with the stations of the booked
	 * journeys, and the inbound header is only rewritten when an inbound journey exists.
	 */
	private void updateHeaders() {
		String departureStation = mSearchForm.depStation;
		String arrivalStation = mSearchForm.arrStation;
		if (departureStation != null && arrivalStation != null) {
			mOutboundTextHeader.setText(StationDAO.getName(departureStation) + " - " + StationDAO.getName(arrivalStation));
			mInboundTextHeader.setText(StationDAO.getName(arrivalStation) + " - " + StationDAO.getName(departureStation));
		}

		// in the change flight flow, headers follow the booked journeys
		if (getBookingSession().getFlowType() == FlowType.MMB_CHANGE_Flight) {
			String outboundDeparture = getBookingSession().getBooking().getOutboundJourney().getDepartureStationCode();
			String outboundArrival = getBookingSession().getBooking().getOutboundJourney().getArrivalStationCode();
			mOutboundTextHeader.setText(StationDAO.getName(outboundDeparture) + " - " + StationDAO.getName(outboundArrival));

			if (getBookingSession().getBooking().getInboundJourney() != null) {
				String inboundDeparture = getBookingSession().getBooking().getInboundJourney().getDepartureStationCode();
				String inboundArrival = getBookingSession().getBooking().getInboundJourney().getArrivalStationCode();
				mInboundTextHeader.setText(StationDAO.getName(inboundDeparture) + " - " + StationDAO.getName(inboundArrival));
			}
		}
	}

	private void showCarrierNote() {
		if (mDisclaimerPanel != null) {
			mDisclaimerPanel.showGovtApproval(isSubjectToGovtApproval());
		}
	}

	/**
	 * True when the selected journey in either existing list needs government approval; a missing
	 * adapter counts as no approval needed.
	 */
	private boolean isSubjectToGovtApproval() {

		if (mOutboundListAdapter != null &&
				BookingSelectFlightHelper.isSubjectToGovtApproval(mOutboundListAdapter.getSelectedJourney()))
			return true;

		if (mInboundListAdapter != null &&
				BookingSelectFlightHelper.isSubjectToGovtApproval(mInboundListAdapter.getSelectedJourney()))
			return true;

		return false;
	}

	/**
	 * Handles a new outbound date. Both lists are emptied first, which shows the retrieving text
	 * because showToastIfError is false. The picked date, in milliseconds, is stored in the form,
	 * and the inbound pager learns the new outbound position before availability is reloaded for
	 * the new key.
	 */
	class DepartListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			updateOutboundJourneyList(null, false);
			updateInboundJourneyList(null, false);

			mOutboundPagerAdapter.refreshSelection();
			// The form keeps dates as epoch milliseconds, and getAvailability turns 0 into no
			// date.
			mSearchForm.departureDate = mOutboundPagerAdapter.getCurrentSelectedDate().getTime();

			mOutboundPagerAdapter.getLowFareTripAvailability(mSearchForm);

			if (mSearchForm.isRoundTrip && mInboundPagerAdapter != null) {
				mInboundPagerAdapter.updateOppositePos(
						mOutboundPagerAdapter.getCurrentSelectedPosition(), mSearchForm);
			}

			loadAvailability();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Mirrors DepartListener for the return date. Example: with outbound at position 2, swiping
	 * return to position 5 stores the new return date and tells the outbound pager 5, and the next
	 * availability request uses key (2, 5).
	 */
	class ReturnListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			updateOutboundJourneyList(null, false);
			updateInboundJourneyList(null, false);

			mInboundPagerAdapter.refreshSelection();
			mSearchForm.returnDate = mInboundPagerAdapter.getCurrentSelectedDate().getTime();

			mInboundPagerAdapter.getLowFareTripAvailability(mSearchForm);

			if (mOutboundPagerAdapter != null) {
				mOutboundPagerAdapter.updateOppositePos(
						mInboundPagerAdapter.getCurrentSelectedPosition(), mSearchForm);
			}

			loadAvailability();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	protected String getTitleForActionBar() {
		return getString(R.string.select_flight_select_flight);
	}

	@Override
	public String getAdobeScreenName() {
		return getString(R.string.ga_select_flight);
	}

    @Override public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.SELECT_FLIGHT.getPageName();
    }

	/**
	 * Received only while registered on the bus, that is between onStart and onStop; each existing
	 * pager and list is redrawn without any new data being fetched.
	 */
	@Subscribe
	public void handleMCPEvent(MCPEvent mcpEvent) {
		if (mOutboundPagerAdapter != null) {
			mOutboundPagerAdapter.refreshAllVisibleItems();
		}
		if (mOutboundListAdapter != null) {
			mOutboundListAdapter.notifyDataSetChanged();
		}
		if (mInboundPagerAdapter != null) {
			mInboundPagerAdapter.refreshAllVisibleItems();
		}
		if (mInboundListAdapter != null) {
			mInboundListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fails when there is no form or when an existing list has no selection, which shows as index
	 * -1. A direction with no adapter passes. The snackbar is shown only when asked, so selection
	 * callbacks can check silently.
	 */
	private boolean validate(boolean showToastIfInvalid) {
		if (mSearchForm == null) {
			if (showToastIfInvalid)
				Helper.showSnackBar(mRoot, getString(R.string.validation_missing_outbound_journey));
			return false;
		}
		if ( mOutboundListAdapter != null && mOutboundListAdapter.getSelectedIndex() == -1) {
			if (showToastIfInvalid)
				Helper.showSnackBar(mRoot, getString(R.string.validation_missing_outbound_journey));
			return false;
		}
		if (mInboundListAdapter != null && mInboundListAdapter.getSelectedIndex() == -1) {
			if (showToastIfInvalid)
				Helper.showSnackBar(mRoot, getString(R.string.validation_missing_outbound_journey));
			return false;
		}
		return true;
	}

	/**
	 * Offers two sort codes, "date" and "fare", with sortedBy preselected. The pick sorts only the
	 * list of the side given by depart and stores the code on that side's sort view for the next
	 * time the dialog opens.
	 */
	private void showSortDialog(String sortedBy, final boolean depart) {
		List<CodeName> codeNames = new ArrayList<>();
		codeNames.add(new CodeName("date", getString(R.string.journey_sort_picker_schedule)));
		codeNames.add(new CodeName("fare", getString(R.string.journey_sort_picker_fare_price)));
		SimpleListPicker.show(getFragmentManager(),
				codeNames,
				getString(R.string.journey_sort_picker_sort_by),
				sortedBy,
				new SimpleListPicker.OnPickedListener() {
					@Override
					public void onPicked(String code, String name) {
						if (depart) {
							if (mOutboundListAdapter != null) {
								mOutboundListAdapter.sortListBy(code);
								mOutboundSort.setTag(code);
							}
						} else {
							if (mInboundListAdapter != null) {
								mInboundListAdapter.sortListBy(code);
								mInboundSort.setTag(code);
							}
						}
					}
				});
	}

	@Override
	public void onSingleClick(View view) {
		int i = view.getId();
		if (i == R.id.btn_previous) {
			getFlowFragment().goPreviousStep();

		} else if (i == R.id.btn_next) {
			// Both the journey choice and the connection panel must pass before any sell or change
			// task starts.
			if (validate(true) && mGoConnectPanel.isValid()) {
				selectFlights();
			}

		} else if (i == R.id.inbound_sort) {
			showSortDialog((String) view.getTag(), false);

		} else if (i == R.id.outbound_sort) {
			showSortDialog((String) view.getTag(), true);
		}
	}

	/* **************************************
	 * AVAILABILITY
	 **************************************/

	private Map<Point, List<LowFareItem>> mLowFareMap = new HashMap<>();
	/**
	 * Supplies the delay used for every availability request, so quick swipes do not each start a
	 * request at once.
	 */
	private HandlerWithDelay mAvailabilityHandler = new HandlerWithDelay();
	/**
	 * Availability results keyed by Point(outbound pager position, inbound pager position); y is 0
	 * when there is no inbound pager. The values are also handed to SellFlightTask when selling.
	 */
	private HashMap<Point, List<JourneyDateMarket>> mJdmMap = new HashMap<>();

	private void loadAvailability() {
		getAvailability(mAvailabilityHandler.getDelayTime());
	}

	/**
	 * The key is taken from the pager positions now, when the request is posted, not when it runs.
	 * Earlier posted runnables are not removed here, so older keys can still run later;
	 * onGetAvailabilityResponse drops any result whose key no longer matches the pagers.
	 */
	private void getAvailability(long delay) {
		if (mSearchForm == null)
			return;

		// A date of 0 in the form means none, so no date is passed for that direction.
		final Date outboundDate = mSearchForm.departureDate != 0L ? 
				new Date(mSearchForm.departureDate) : null;

		final Date inboundDate = mSearchForm.returnDate != 0L ? 
				new Date(mSearchForm.returnDate) : null;

		final String debugDate = MyLogger.printSearchDates(outboundDate, inboundDate);

		AppLogger.log("GetAvailability call() * " + debugDate);

		int out = 0, in = 0;
		if (mOutboundPagerAdapter != null) {
			out = mOutboundPagerAdapter.getCurrentSelectedPosition();
		}

		if (mInboundPagerAdapter != null) {
			in = mInboundPagerAdapter.getCurrentSelectedPosition();
		}

		final Point key = new Point(out, in);

		mAvailabilityHandler.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// The runnable can run after the fragment has left its valid state, so it checks
				// again before it touches the cache or starts a task.
				if (!isValidState()) {
					return;
				}

				// caching
				if (mJdmMap != null && mJdmMap.get(key) != null) {
					// respond cache instead
					AppLogger.log("GetAvailability cached() # " + debugDate);
                    onGetAvailabilityResponse(key);
					return;
				}

				AppLogger.log("GetAvailability run() - " + debugDate);
				mAvailabilityTask = new GetAvailabilityTask((IFlowActivity) getActivity(),
						outboundDate, inboundDate, new GetAvailabilityTask.OnAvailabilityReceivedListener() {
					@Override
					public void onAvailabilityReceived(List<JourneyDateMarket> jdmList) {
						// A null result is not cached, so a later request with the same key asks
						// again; onGetAvailabilityResponse still runs and empties the lists.
						if (jdmList != null) {
							mJdmMap.put(key, jdmList);
						}
						onGetAvailabilityResponse(key);
					}
				});
				mAvailabilityTask.execute();
			}
		}, delay);
	}

    /**
     * Applies a result only if its key equals the current positions. Example: a request for (2, 5)
     * finishes after the user has moved the outbound pager to 3, so the current key (3, 5) differs
     * and nothing is shown, though the result stays cached for a return to (2, 5).
     */
    private void onGetAvailabilityResponse(Point key) {
		if ( getActivity() == null || getActivity().isFinishing() || key == null ) return;

        List<JourneyDateMarket> jdmList = null;
        int out = 0, in = 0;
        JourneyDateMarket outbound = null, inbound = null;

        if (mOutboundPagerAdapter != null) {
            out = mOutboundPagerAdapter.getCurrentSelectedPosition();
        }

        if (mSearchForm.isRoundTrip && mInboundPagerAdapter != null) {
            in = mInboundPagerAdapter.getCurrentSelectedPosition();
        }

        final Point currenteKey = new Point(out, in);
        if (key.equals(currenteKey)) {

            // The list holds the outbound market at index 0 and the inbound one at index 1. A
            // missing entry gives null, which empties that list and shows the no-flights text
            // because showToastIfError is true here.
            jdmList = mJdmMap.get(key);

            if (jdmList != null && jdmList.size() > 0) {
                outbound = jdmList.get(0);
            }
            if (jdmList != null && jdmList.size() > 1) {
                inbound = jdmList.get(1);
            }

            if (mOutboundPagerAdapter != null) {
                mOutboundPagerAdapter.updateSelectedPagerItem(outbound);
                updateOutboundJourneyList(outbound, true);
            }

            if (mSearchForm.isRoundTrip && mInboundPagerAdapter != null) {
                mInboundPagerAdapter.updateSelectedPagerItem(inbound);
                updateInboundJourneyList(inbound, true);
            }

            // Update CartView
            getFlowFragment().resetCartFragment();

        }	    	

    }

	/**
	 * A null market clears the list. With no rows, the empty text shows either no flights, for a
	 * finished lookup, or retrieving, while a lookup is pending, chosen by showToastIfError. The
	 * height fix is posted so it runs after the adapter change has been processed.
	 */
	void updateOutboundJourneyList(JourneyDateMarket pdm, boolean showToastIfError) {
		if (mOutboundListAdapter == null)
			return;

		if (pdm != null) {
			mOutboundListAdapter.setData(pdm.Journeys);
			mOutboundListAdapter.notifyDataSetChanged();

			mOutboundList.post(new Runnable() {
				@Override
				public void run() {
					setFixedListViewHeight(mOutboundList);
				}
			});

		} else {
			mOutboundListAdapter.setData(new ArrayList<Journey>());
			mOutboundListAdapter.notifyDataSetChanged();
		}

		if(mOutboundListAdapter.getCount() == 0) {
			mOutboundEmpty.setVisibility(View.VISIBLE);
			if(showToastIfError) {
				mOutboundEmpty.setText(R.string.select_flight_no_flights);
			} else {
				mOutboundEmpty.setText(R.string.select_flight_retrieving_flights);
			}
			mOutboundList.setVisibility(View.GONE);

		} else {
			mOutboundEmpty.setVisibility(View.GONE);
			mOutboundList.setVisibility(View.VISIBLE);
			mOutboundList.startAnimation(mAlphaAnimation);
		}
	}

	/**
	 * Same as updateOutboundJourneyList, but it does nothing unless the trip is round and the
	 * inbound adapter exists.
	 */
	void updateInboundJourneyList(JourneyDateMarket jdm, boolean showToastIfError) {
		if (mSearchForm.isRoundTrip && mInboundListAdapter != null) {
			if (jdm != null) {
				mInboundListAdapter.setData(jdm.Journeys);
				mInboundListAdapter.notifyDataSetChanged();

				mInboundList.post(new Runnable() {
					@Override
					public void run() {
						setFixedListViewHeight(mInboundList);
					}
				});
			} else {
				mInboundListAdapter.setData(new ArrayList<Journey>());
				mInboundListAdapter.notifyDataSetChanged();
			}

			if(mInboundListAdapter.getCount() == 0) {
				mInboundEmpty.setVisibility(View.VISIBLE);
				if(showToastIfError) {
					mInboundEmpty.setText(R.string.select_flight_no_flights);
				} else {
					mInboundEmpty.setText(R.string.select_flight_retrieving_flights);
				}
				mInboundList.setVisibility(View.GONE);
			} else {
				mInboundEmpty.setVisibility(View.GONE);
				mInboundList.setVisibility(View.VISIBLE);
				mInboundList.startAnimation(mAlphaAnimation);
			}
		}
	}

	/**
	 * Keeps the return date from falling before the departure: if departure is later, the return
	 * becomes the departure date and the inbound pager moves to it.
	 */
	private void adjustInboundDate() {
		if (mSearchForm.isRoundTrip && mSearchForm.departureDate > mSearchForm.returnDate && mInboundPagerAdapter != null) {
			mSearchForm.returnDate = mSearchForm.departureDate;
			mInboundPagerAdapter.setSelected(mSearchForm.departureDate);
		}
	}

	/* **************************************
	 * GET PRICE
	 **************************************/

	private void validateAndGetItineraryPrice() {
		// Checks silently, so a partial selection shows no snackbar and makes no price request.
		if (validate(false)) {
			getItineraryPrice();
		}
	}

	/**
	 * Does nothing in the MMB change-flight flow. Any previous price task is cancelled first, so
	 * only the latest selection is priced. The thread pool executor runs it alongside other
	 * AsyncTasks instead of queuing it on the default serial executor.
	 */
	private void getItineraryPrice() {
		if (mSearchForm == null) return;
		if (FlowType.MMB_CHANGE_Flight == getBookingSession().getFlowType()) return;

		ItineraryQuery itineraryQuery = new ItineraryQuery();

		if (mOutboundListAdapter != null) {
			itineraryQuery.outboundJourney = mOutboundListAdapter.getSelectedJourney();
			itineraryQuery.outboundProductClass = mOutboundListAdapter.getSelectedProductClass();
		}

		if (mSearchForm.isRoundTrip && mInboundListAdapter != null) {
			itineraryQuery.inboundJourney = mInboundListAdapter.getSelectedJourney();
			itineraryQuery.inboundProductClass = mInboundListAdapter.getSelectedProductClass();
		}

		if (mGetItineraryPriceTask != null) {
			mGetItineraryPriceTask.cancel(true);
		}

		mGetItineraryPriceTask = new GetItineraryPriceTask(getFlowFragment(), itineraryQuery, mSearchForm);
		mGetItineraryPriceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// call changeFlight if in mmb flow, otherwise sell the selected journeys
	public void selectFlights() {
		// The query gets the selected journey and product class for each direction. When a
		// direction was not asked for again, it gets the original journey from the session
		// instead, which assumes the session is a MyFlightSession in that case.
		ItineraryQuery itineraryQuery = new ItineraryQuery();

        Journey outboundJourney = null;
        Journey inboundJourney = null;

		if (mOutboundListAdapter != null) {
            outboundJourney = mOutboundListAdapter.getSelectedJourney();

            itineraryQuery.outboundJourney = outboundJourney;
			itineraryQuery.outboundProductClass = mOutboundListAdapter.getSelectedProductClass();

		} else if (!mSearchForm.includeDeparture) {
			// no new outbound flight requested, keep the original outbound journey
            outboundJourney = ((MyFlightSession) getBookingSession()).getOriginOutboundJourney();
            // An original journey without segments is left out of the query, and then the overlap
            // check below is skipped.
            if (outboundJourney != null && outboundJourney.Segments != null) {
                itineraryQuery.outboundJourney = outboundJourney;
                itineraryQuery.outboundProductClass = JourneyInfo.getProductClass(itineraryQuery.outboundJourney);
            }
		}

		if (mSearchForm.isRoundTrip) {
			if (mInboundListAdapter != null) {
				itineraryQuery.inboundJourney = mInboundListAdapter.getSelectedJourney();
				itineraryQuery.inboundProductClass = mInboundListAdapter.getSelectedProductClass();

			} else if (!mSearchForm.includeReturn) {
				// no new inbound flight requested, keep the original inbound journey
                inboundJourney = ((MyFlightSession) getBookingSession()).getOriginInboundJourney();
                if (inboundJourney != null && inboundJourney.Segments != null) {
                    itineraryQuery.inboundJourney = inboundJourney;
                    itineraryQuery.inboundProductClass = JourneyInfo.getProductClass(itineraryQuery.inboundJourney);
                }
			}

			// This compares the STA of the last outbound segment with the STD of the first inbound
			// segment. It runs only when both journeys are set and have a segment array.
			if (itineraryQuery.outboundJourney != null && itineraryQuery.outboundJourney.Segments != null
					&& itineraryQuery.inboundJourney != null && itineraryQuery.inboundJourney.Segments != null) {
				Segment[] segmentsOutbound = itineraryQuery.outboundJourney.Segments;
				Date ArrivalOutboundJourney = segmentsOutbound[segmentsOutbound.length - 1].STA;

				Date DepartureInboundJourney = itineraryQuery.inboundJourney.Segments[0].STD;
				if (DepartureInboundJourney.before(ArrivalOutboundJourney)) {
					Helper.showSnackBar(mRoot, getString(R.string.validation_journeys_overlapping));
					return;
				}

				// Hours are truncated, so a gap must be at least two whole hours. Example:
				// arriving at 10:00 and departing at 11:30 gives 5,400,000 ms, which is 1 hour and
				// is rejected; departing at 12:00 gives 2 and passes, and 1 h 59 min still counts
				// as 1.
				long difference = DepartureInboundJourney.getTime() - ArrivalOutboundJourney.getTime();

				if (TimeUnit.MILLISECONDS.toHours(difference) < 2) {
					Helper.showSnackBar(mRoot, getString(R.string.validation_journeys_too_short));
					return;
				}
			}
		}

		if (mSearchForm == null) {
			return;
		}

        // Any flow other than BOOKING changes existing flights. A new booking sells the query
        // together with a copy of every cached availability list, not only the current key's.
        if (getBookingSession().getFlowType() != FlowType.BOOKING) {
            // CHANGE FLIGHT
            mChangeFlightTask = new ChangeFlightTask(getFlowFragment(), itineraryQuery);
            mChangeFlightTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // SELL FLIGHT
            ArrayList<List<JourneyDateMarket>> list = new ArrayList<>(mJdmMap.values());
            mSellTask = new SellFlightTask(getFlowFragment(), itineraryQuery, list);
            mSellTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}

	/**
	 * Gives the list the full height of all its rows. The layout listener is added before the
	 * measured height is applied, so the layout that applyng the height triggers fires it once to
	 * correct the height from the rows as actually laid out.
	 */
	public void setFixedListViewHeight(ListView listView) {
		addGlobalLayoutListener(listView);
		final int height = calculateListViewHeight(listView);
		updateListViewHeight(height, listView);
	}

	/**
	 * Stops the low-fare tasks of both pagers and an availability task that is still running
	 * before the fragment detaches.
	 */
	@Override
	public void onDetach() {
		// Cancel running async tasks
		if (mOutboundPagerAdapter != null)
			mOutboundPagerAdapter.cancelTask();
		if (mInboundPagerAdapter != null)
			mInboundPagerAdapter.cancelTask();
		if (mAvailabilityTask != null && mAvailabilityTask.getStatus() == AsyncTask.Status.RUNNING)
			mAvailabilityTask.cancel(true);

		super.onDetach();
	}

	/**
	 * A sell or change task that has not finished is cancelled when the fragment pauses.
	 */
	@Override
	public void onPause() {
		if (mSellTask != null && mSellTask.getStatus() != AsyncTask.Status.FINISHED) {
			mSellTask.cancel(true);
		}

		if (mChangeFlightTask != null && mChangeFlightTask.getStatus() != AsyncTask.Status.FINISHED) {
			mChangeFlightTask.cancel(true);
		}

		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so handleMCPEvent receives events only while the
		// fragment is started.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * One-shot listener: it removes itself on its first layout pass, then sets the height to the
	 * sum of the laid-out child heights. Dividers and rows that are not laid out are not counted.
	 */
	private void addGlobalLayoutListener(final ListView listView) {
		listView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						listView.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);

						// sum of the laid-out child heights
						int height = 0;
						for (int x = 0; x < listView.getChildCount(); x++) {
							height += listView.getChildAt(x).getHeight();
						}
						updateListViewHeight(height, listView);
					}
				});
	}

	/**
	 * Builds a fresh view for every item, measures it no wider than the list with unbounded
	 * height, sums the heights and adds a divider between each pair of rows. Example: 3 rows of
	 * 120 px with a 2 px divider give 360 + 2 × 2 = 364. With no adapter the result is 0.
	 */
	private int calculateListViewHeight(ListView listView) {

		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return 0;

		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

			totalHeight += listItem.getMeasuredHeight();
		}

		totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);

		return totalHeight;
	}

	/**
	 * Writes the height into the list's existing layout params and requests a new layout so it
	 * takes effect; shared by the first measured pass and the layout listener.
	 */
	private static void updateListViewHeight(int height, ListView listView) {
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = height;

		listView.setLayoutParams(layoutParams);
		listView.requestLayout();
	}

	/**
	 * Change-flight flows report under the change-flight name, and every other flow type reports
	 * under booking.
	 */
	private String getAnalyticsFlow() {
		if (FlowType.MMB_CHANGE_Flight == getBookingSession().getFlowType()) {
			return AnalyticsFlowNames.CHANGE_FLIGHT.getValue();
		} else {
			return AnalyticsFlowNames.BOOKING.getValue();
		}
	}
}
