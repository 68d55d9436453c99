/*
 * Shows one saved booking as a set of cards (itinerary, boarding pass, check-in, manage-booking,
 * cancel) added to a single container view. When a content Uri is passed in, a CursorLoader reads
 * the booking row, its xml_path column is handed to LoadBookingFromFileTask, and onBookingLoaded
 * checks the parsed Booking before init builds the cards, either online or from locally stored
 * boarding passes. When only a PNR is passed in, just an empty itinerary card and a contact note
 * are shown. A failed load, or a delete the user confirms, goes through exitAndDelete, which
 * removes the stored row or PNR and then navigates back. Card taps start async tasks whose results
 * go to the host activity, which is cast to MyFlightActivity and IFlowActivity.
 */
package com.drarelio.android.fragments.myflight.mybooking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.async.checkin.GetBarCodedBoardingPassesTask;
import com.drarelio.android.async.checkin.PreloadCheckinTask;
import com.drarelio.android.async.myflights.CancelFlightTask;
import com.drarelio.android.async.myflights.LoadBookingFromFileTask;
import com.drarelio.android.async.myflights.PreloadChangeAddonsTask;
import com.drarelio.android.async.myflights.PreloadChangeFlightTask;
import com.drarelio.android.async.myflights.PreloadChangePassengerTask;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.helper.checkin.BoardingPassHelper;
import com.drarelio.android.booking.helper.checkin.CheckinHelper;
import com.drarelio.android.booking.helper.myflight.MyFlightHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dao.RemoteStringsDAO;
import com.drarelio.android.database.TableBoardingPassHelper;
import com.drarelio.android.database.TableBookingsHelper;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.TMAAlertDialog;
import com.drarelio.android.dialog.TMADualButtonAlertDialog;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.myflight.mybooking.card.BoardingPassCard;
import com.drarelio.android.fragments.myflight.mybooking.card.CancelCard;
import com.drarelio.android.fragments.myflight.mybooking.card.CheckInCard;
import com.drarelio.android.fragments.myflight.mybooking.card.ItineraryCard;
import com.drarelio.android.fragments.myflight.mybooking.card.MMBCard;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.middleware.voucher.CancelJourneyVoucher;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.FlightDesignator;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;


import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import shared.analytics.core.tracking.AnalyticsPageNames;

public class MyBookingFragment extends BaseFragment implements
											LoadBookingFromFileTask.OnBookingLoaded,
											LoaderManager.LoaderCallbacks<Cursor> {

	public static final String TAG = MyBookingFragment.class.getSimpleName();
	/**
	 * Loader id passed to restartLoader; onCreateLoader ignores it and always builds the same
	 * booking query.
	 */
	private static final int LOADER_ID_BOOKING = 10;

	/**
	 * Each card is kept in a field so that building it again can first remove the earlier instance
	 * from the container.
	 */
	private BoardingPassCard boardingPassCard;
	private CancelCard cancelCard;
	private CheckInCard checkInCard;
	private ItineraryCard itineraryCard;
	private MMBCard mmbCard;

	/**
	 * PNR taken from the arguments; used for the empty view and, when there is no Uri, as the
	 * entry exitAndDelete removes from preferences.
	 */
	private String reference;

	/**
	 * Set only in onBookingLoaded, after the booking passed validation; every card and click
	 * listener reads it.
	 */
	private Booking mBooking;
	/**
	 * Container that every card and note is added to; it is cast to ViewGroup wherever a card
	 * needs a parent.
	 */
	private View mRoot;
	/**
	 * Content Uri of the stored booking row; null when the fragment was opened with a PNR only.
	 */
	private Uri mUri;

	/** Indicate if we should open check-in, boarding pass or add-ons directly */
	private int mAutoOpenType = MyFlightActivity.AUTO_OPEN_NONE;
	/** Indicate outbound or inbound */
	private int mJourneyIndex = 0;
	/** Indicate the selected add-on category */
	private int mSelectedCategory;

	@Override
	public String getAdobeScreenName() {
		return getString(R.string.ga_mybooking);
	}

	@Override
	public String getTMAAnalyticsPageName() {
		return AnalyticsPageNames.MY_BOOKING.getPageName();
	}

	@Override
	protected String getTitleForActionBar() {
		return getString(R.string.my_booking_title);
	}

	@Override
	@SuppressLint("RestrictedApi")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Stops here when the host is gone or closing, so no loader starts and no view is built.
		if(getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// Enables the options menu so the delete-booking item from menu_itinerary shows.
		if (!hasOptionsMenu()) {
			setHasOptionsMenu(true);
		}

		// Reads the arguments bundle without a null check, so the caller must always supply one.
		mUri = getArguments().getParcelable("itinerary.uri");
		reference = getArguments().getString("itinerary.PNR");

		mAutoOpenType = getArguments().getInt("auto_open_type");
		mJourneyIndex = getArguments().getInt("auto_open_journey_index");
		// Category defaults to -1 when absent, while journey index defaults to 0, the outbound
		// journey.
		mSelectedCategory = getArguments().getInt("mybooking.addon.category", -1);
		if(mUri != null) {
			// restartLoader rather than initLoader, so the row is queried again every time the
			// activity is created. With neither a Uri nor a PNR nothing is built.
			getLoaderManager().restartLoader(LOADER_ID_BOOKING, null, this);
		}
		else if (reference != null) {
			this.initEmptyView();
		}

	}

	@Override
	public void onBookingLoaded(Booking booking) {
		// A booking counts as valid only with at least one journey and a non-empty record locator;
		// anything else, null included, deletes the stored entry and leaves the screen.
		if(booking != null
				&& booking.getJourneys() != null
				&& booking.getJourneys().size() != 0
				&& !TextUtils.isEmpty(booking.getRecordLocator())) {
			mBooking = booking;
			init();
		} else {
			exitAndDelete();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Queries the whole row at mUri: no projection, selection or sort order.
		return new CursorLoader(getActivity(), mUri, null, null, null, null);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_itinerary, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.mybooking_fragment, container, false);
		mRoot = v.findViewById(R.id.mybooking_card_container);

		return v;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, handled or not, so no selection falls through to the
		// activity's own handling.
		switch (item.getItemId()) {
			case R.id.action_delete_booking:
				this.showDeleteConfirmationDialog();
				break;
			case android.R.id.home:
				// The up/home button behaves exactly like the back button.
				getActivity().onBackPressed();
				break;
			default:
				break;
		}

		return true;
	}

	/**
	 * Asks the user to confirm before cancelling a journey. journey can be null, for example when
	 * the booking has no inbound journey, and then confirming does nothing.
	 */
	public void showConfirmDialog(final Journey journey) {
		TMADualButtonAlertDialog journeyDialog = new TMADualButtonAlertDialog(
				getActivity(),
				getString(R.string.my_booking_cancel_disclaimer_title),
				getString(R.string.my_booking_cancel_disclaimer_text),
				getString(R.string.my_booking_cancel_disclaimer_cancel),
				getString(R.string.my_booking_cancel_disclaimer_ok),
				null
		);

		TMADualButtonAlertDialog.OnDualButtonDialogClickedListener listener = new TMADualButtonAlertDialog.OnDualButtonDialogClickedListener() {
			@Override
			public void onRightClicked() {
				if(journey != null) {
					// Cancels by the journey's sell key with the current language code; the
					// listener only reports vouchers back.
					new CancelFlightTask((IFlowActivity)getActivity(), mBooking,journey.JourneySellKey, Helper.getLanguageCode(),
							new CancelFlightTask.OnJourneyCancelledListener() {
								@Override
								public void OnVoucherReceived(List<CancelJourneyVoucher> list) {
									// Moves to the confirmation screen only when at least one
									// voucher came back; a null or empty list leaves the user on
									// this screen.
									if(list != null && list.size() > 0) {
										//manage booking
										((MyFlightActivity)getActivity()).showCancelConfirmationFragment(journey, list);
									}
								}
							}).execute();
				}

			}

			// The left button only closes the dialog.
			@Override
			public void onLeftClicked() {
			}
		};
		journeyDialog.setOnDualDialogButtonListener(listener);
		journeyDialog.show();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		//do nothing
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Needs exactly one row. Zero rows, or more than one row for the same Uri, counts as a
		// missing booking and triggers exitAndDelete.
		if(cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
			String xmlPath = cursor.getString(cursor.getColumnIndex("xml_path"));
			// Parsing runs on the thread pool so it does not wait behind other AsyncTasks on the
			// default serial executor; the result comes back in onBoardingLoaded's callback,
			// onBookingLoaded.
			new LoadBookingFromFileTask(getActivity(), xmlPath, this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			exitAndDelete();
		}
	}

	/**
	 * Online boarding pass card. Tapping it fetches barcoded passes for the given checked-in
	 * passengers of that journey, using the record locator and last name.
	 */
	private void addBoardingPassPanel(final List<Passenger> checkedInPassengers,
			final Journey journey, int viewId) {

		//if card already added, remove it first
		if(boardingPassCard != null) {
			// Only one boarding pass card is held, so any card already in the field is taken off
			// the container before the new one is made.
			boardingPassCard.removeFromParent();
			boardingPassCard = null;
		}

		boardingPassCard = new BoardingPassCard((ViewGroup)mRoot, mBooking, journey, viewId, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetBarCodedBoardingPassesTask((IFlowActivity)getActivity(),
						mBooking.getRecordLocator(),
						mBooking.getLastName(),
						checkedInPassengers, journey,
						new GetBarCodedBoardingPassesTask.OnBoardingPassReceivedListener() {

							@Override
							public void onBoardingPassesReceived(List<BarCodedBoardingPass> boardingPasses) {
								// The fetch finishes after a network call, so the activity may
								// already be closing; in that case the result is dropped.
								if (getActivity() != null && !getActivity().isFinishing()) {
									((MyFlightActivity)getActivity()).showBoardingPassFragment(boardingPasses,
											checkedInPassengers, journey);
								}
							}
						}).execute();
			}
		});
	}

	/**
	 * Index 0 maps to the outbound id and any other index maps to the inbound id; for example
	 * index 1 or 2 both give the inbound boarding pass id.
	 */
	private int getBoardingPassCardViewId(int index) {
		if (index == 0) {
			return R.id.id_mb_card_outbound_boarding_pass;
		} else {
			return R.id.id_mb_card_inbound_boarding_pass;
		}
	}

	/**
	 * Same mapping as for boarding passes: 0 is outbound, anything else is inbound.
	 */
	private int getCheckInCardViewId(int index) {
		if (index == 0) {
			return R.id.mb_card_checkin_outbound_layout;
		} else {
			return R.id.mb_card_checkin_inbound_layout;
		}
	}

	/**
	 * Offline boarding pass card. Passes already read from the local database are shown on tap
	 * without any network call.
	 */
	private void addBoardingPassPanelOffline(final Journey journey,
			final List<BarCodedBoardingPass> boardingPasses,
			final List<Passenger> passengers, int viewId) {

		// if card already added, remove it first
		if (boardingPassCard != null) {
			boardingPassCard.removeFromParent();
			boardingPassCard = null;
		}

		boardingPassCard = new BoardingPassCard((ViewGroup) mRoot, mBooking,
				journey, viewId, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MyFlightActivity) getActivity()).showBoardingPassFragment(
										boardingPasses, passengers, journey);
					}
				});
	}

	/**
	 * The tap handler checks in this order: agent blocked for mobile check-in, then an unpaid
	 * balance, then which journey layout was tapped.
	 */
	private void addCheckInCard() {

		if(checkInCard != null) {
			checkInCard.removeFromParent();
			checkInCard = null;
		}
		this.checkInCard = new CheckInCard((ViewGroup)mRoot, mBooking, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Balance due is worked out from the booking's shopping cart. For example 0.00
				// compares equal to zero and check-in goes ahead; 12.50 is greater than zero and
				// shows the underpaid error.
				BigDecimal balanceDue = new ShoppingCartHelper(mBooking, null, EBookingState.SEARCH_FLIGHT, true).
						balanceDue.getAmount();


				if(ArbitraryDAO.isAgentBlockedMCI(mBooking.getAgentCode())) {
					showMCIBlockedAgentError();
				} else if(balanceDue.compareTo(BigDecimal.ZERO) > 0) {
					showUnderpaidError();
				} else {
					int id = v.getId();
					switch (id) {
						case R.id.mb_card_checkin_outbound_layout:
							// preload the booking before opening check-in
							new PreloadCheckinTask((IFlowActivity)getActivity(), mBooking.getRecordLocator(),
									mBooking.getLastName(), () -> {
										// The preload callback comes after network work, so it
										// checks the activity is still there before switching
										// screens.
										if(getActivity() == null || getActivity().isFinishing()) {
											return;
										}
										((MyFlightActivity)getActivity()).showCheckInHomeFragment(0);
									}).execute();
							break;
						case R.id.mb_card_checkin_inbound_layout:
							// preload the booking before opening check-in
							new PreloadCheckinTask((IFlowActivity)getActivity(), mBooking.getRecordLocator(),
									mBooking.getLastName(), () -> {
										if(getActivity() == null || getActivity().isFinishing()) {
											return;
										}
										((MyFlightActivity)getActivity()).showCheckInHomeFragment(1);
									}).execute();
							break;
						default:
							break;
					}
				}
			}
		});
	}

	/**
	 * Removes one PNR from the EmptyBookingRefs string set in preferences. If the set was never
	 * stored, nothing is written.
	 */
	private void deleteEmptyBooking(String pnr) {
		SharedPreferences prefs = HKApplication.getAppContext().getSharedPreferences(
				"DrareLio", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Set<String> storedPnrs = prefs
				.getStringSet("EmptyBookingRefs", null);
		if (storedPnrs != null) {
			// getStringSet's returned set is not to be changed in place, so the PNR is removed
			// from a copy that is then stored back.
			Set<String> pnrs = new HashSet<String>(storedPnrs);
			pnrs.remove(pnr);
			editor.putStringSet("EmptyBookingRefs", pnrs);
			editor.apply();
		}
	}

	private void init() {
		// Offline builds only the itinerary and locally stored boarding pass cards, and the
		// auto-open request is skipped.
		if(!Helper.isNetworkAvailable()) {
			initViewsOffline();
		} else {
			this.initViews();
			//auto open check-in, boarding pass or add-ons
			if(mAutoOpenType == MyFlightActivity.AUTO_OPEN_BOARDING_PASS) {
				int id = getBoardingPassCardViewId(mJourneyIndex);
				// The boarding pass card is found by its tag, while check-in and add-on are found
				// by view id. performClick runs the same listener as a user tap.
				View boardingPassView = mRoot.findViewWithTag(id);
				if(boardingPassView != null){
					boardingPassView.performClick();
				}
			} else if(mAutoOpenType == MyFlightActivity.AUTO_OPEN_CHECKIN) {
				int id = getCheckInCardViewId(mJourneyIndex);
				View checkInView = mRoot.findViewById(id);
				if(checkInView != null){
					// For example auto-open check-in with journey index 1 clicks the inbound
					// check-in layout, which preloads and opens check-in for journey 1.
					checkInView.performClick();
				}
			} else if (mAutoOpenType == MyFlightActivity.AUTO_OPEN_ADDON) {
				//MMB Add-on
				View addonView = mRoot.findViewById(R.id.mmb_change_addon);
				if(addonView != null) {
					addonView.performClick();
				}
			}
		}
	}

	private void initBoardingPassCard() {
		// The whole booking must be eligible for mobile check-in before any journey is considered.
		if (!CheckinHelper.isBookingEligibleForMCI(mBooking)) return;
		int i = 0;
		for (Journey journey : mBooking.getJourneys()) {

			// The counter goes up for every journey, eligible or not, so the card id always
			// matches the journey's position: 0 outbound, 1 inbound.
			final int cardViewIndex = i++;
			int cardViewId = getBoardingPassCardViewId(cardViewIndex);

			// A journey needs both check-in and mobile boarding pass eligibility, plus at least
			// one checked-in passenger, before it gets a card.
			if(CheckinHelper.isJourneyEligibleForMCI(journey) &&
				 BoardingPassHelper.isJourneyEligibleForMBP(journey)) {
				//at least one checked in
				List<Passenger> passengers = new ArrayList<Passenger>();
				for (Passenger pax : mBooking.getPassengers()) {
					if (CheckinHelper.isPassengerCheckedIn(journey, pax)) {
						passengers.add(pax);
					}
				}
				if (passengers.size() > 0) {
					addBoardingPassPanel(passengers, journey, cardViewId);
				}
			}
		}
	}

	private void initBoardingPassPanelOffline() {
		int i = 0;
		for (Journey journey : mBooking.getJourneys()) {

			final int cardViewIndex = i++;
			int cardViewId = getBoardingPassCardViewId(cardViewIndex);

			// Journeys without segments are skipped; only the first segment's flight identifies
			// the stored passes.
			if (journey == null || journey.Segments == null
					|| journey.Segments.length == 0)
				continue;
			Segment seg = journey.Segments[0];
			FlightDesignator designator = seg.FlightDesignator_2;
			// Without a carrier code and flight number there is no key for the database lookup, so
			// the journey is skipped, as it is when not eligible for mobile boarding passes.
			if (designator == null || designator.getCarrierCode() == null
					|| designator.getFlightNumber() == null
					|| !BoardingPassHelper.isJourneyEligibleForMBP(journey)) {
				continue;
			}
			final List<BarCodedBoardingPass> boardingPasses = queryBoardingPassFromDatabase(
					designator.getCarrierCode(), designator.getFlightNumber());
			// No stored passes for this flight means no offline card, even if passengers are
			// checked in.
			if (boardingPasses == null || boardingPasses.size() <= 0) {
				continue;
			}

			List<Passenger> passengers = new ArrayList<Passenger>();
			for (Passenger passenger : mBooking.getPassengers()) {
				if (CheckinHelper.isPassengerCheckedIn(journey, passenger)) {
					passengers.add(passenger);
				}
			}
			// At Least one passenger CheckedIn
			if (passengers.size() > 0) {
				addBoardingPassPanelOffline(journey, boardingPasses, passengers, cardViewId);
			}
		}
	}

	private void initCancelPanel() {
		if(cancelCard != null) {
			cancelCard.removeFromParent();
			cancelCard = null;
		}

		// The tapped button's id picks the journey: the outbound or inbound cancel button opens
		// the confirmation for that journey.
		this.cancelCard = new CancelCard((ViewGroup)mRoot, mBooking, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBooking == null) return;
				switch (v.getId()) {
				case R.id.mmb_cancel_outbound:
					showConfirmDialog(mBooking.getOutboundJourney());
					break;
				case R.id.mmb_cancel_inbound:
					showConfirmDialog(mBooking.getInboundJourney());
					break;
				default:
					break;
				}
			}
		});
	}

	private void initEmptyItineraryCard(String pnr) {
		// Built from the PNR alone, with no booking and no click listener.
		new ItineraryCard((ViewGroup)mRoot, pnr, null);
	}

	private void initEmptyView() {
		this.initEmptyItineraryCard(reference);
		this.initNoFlightsBottomNote();
	}

	private void initItineraryCard() {

		//remove previous card
		if(itineraryCard != null) {
			itineraryCard.removeFromParent();
			itineraryCard = null;
		}
		this.itineraryCard = new ItineraryCard((ViewGroup)mRoot, mBooking, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MyFlightActivity)getActivity()).showItineraryFragment();

			}
		});
	}

	/**
	 * Manage-booking card. Each button preloads the booking for its change flow on the thread
	 * pool, using the record locator and last name.
	 */
	private void initMMBCard() {

		//if card already existed, remove it
		if(mmbCard != null) {
			// The old card is removed from the container; the field is overwritten just below.
			mmbCard.removeFromParent();
		}

		this.mmbCard = new MMBCard((ViewGroup)mRoot, mBooking, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBooking == null) return;
				switch (v.getId()) {
				case R.id.mmb_change_flight:
					new PreloadChangeFlightTask((IFlowActivity)getActivity(), mBooking.getRecordLocator(),
							mBooking.getLastName())
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				case R.id.mmb_change_addon:
					// Passes the add-on category from the arguments, -1 when none was given.
					new PreloadChangeAddonsTask((IFlowActivity)getActivity(), mBooking.getRecordLocator(),
							mBooking.getLastName(), mSelectedCategory).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				case R.id.mmb_change_name:
					new PreloadChangePassengerTask((IFlowActivity)getActivity(), mBooking
							.getRecordLocator(), mBooking.getLastName())
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initNoFlightsBottomNote() {
		// Inflated with attachToRoot false and then added by hand, so the note lands after
		// anything already in the container.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.mybooking_guests_contact_note, (ViewGroup) mRoot, false);

		((ViewGroup)mRoot).addView(root);
	}

	/**
	 * Cards are created in this sequence, and the bottom note is added last, after all of them.
	 */
	private void initViews() {
		this.initItineraryCard();
		// Only Eligible For My Boarding Pass
		this.initBoardingPassCard();
		this.addCheckInCard();
		this.initMMBCard();
		this.initCancelPanel();

		initBottomNote();
	}

	private void initViewsOffline() {
		this.initItineraryCard();
		// Only Eligible For My Boarding Pass
		this.initBoardingPassPanelOffline();
	}

	private void initBottomNote () {
		// The unavailable note is added only when the booking may not be loaded in the app.
		boolean mAllowLoad = MyFlightHelper.isAllowedToLoadInApp(mBooking);

		if (!mAllowLoad) {
			LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.mybooking_mmb_unavailable_note, (ViewGroup) mRoot, false);

			((ViewGroup)mRoot).addView(root);
		}
	}

	/**
	 * Looks up stored passes by the booking's record locator together with the flight's carrier
	 * code and number.
	 */
	private List<BarCodedBoardingPass> queryBoardingPassFromDatabase(
			String carrierCode, String flightNumber) {
		TableBoardingPassHelper helper = new TableBoardingPassHelper();
		return helper.getBoardingPassesForPNR(HKApplication.getAppContext(),
				mBooking.getRecordLocator(),
				carrierCode, flightNumber);
	}

	private void showDeleteConfirmationDialog() {
		// Shows nothing when the host is gone or closing.
		if (getActivity() == null || getActivity().isFinishing())
			return;

		TMADualButtonAlertDialog dialog = new TMADualButtonAlertDialog(getActivity(),
				getString(R.string.app_name),
				getString(R.string.itinerary_delete_text),
				getString(R.string.boarding_pass_share_cancel),
				getString(R.string.itinerary_delete), null);
		dialog.setOnDualDialogButtonListener(new TMADualButtonAlertDialog.OnDualButtonDialogClickedListener() {

			@Override
			public void onRightClicked() {
				// Confirming deletes the stored booking and leaves the screen.
				exitAndDelete();
			}

			@Override
			public void onLeftClicked() {}
		});
		dialog.show();
	}

	protected void showMCIBlockedAgentError() {
		new TMAAlertDialog(getActivity(),
				getString(R.string.error_generic_title),
				getString(R.string.my_flights_blocked_agent_mci),
				null).show();
	}

	protected void showUnderpaidError() {
		// Message text is fetched from remote strings by key.
		String error = RemoteStringsDAO.getString("booking_underpaid_error_message");
		new TMAAlertDialog(getActivity(), error, "", null).show();
	}

	private void undoCheckIn() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				BookingSession bookingSession = (((IFlowActivity)getActivity()).getBookingSession());
				BookingService bookingService = (((IFlowActivity)getActivity()).getBookingService());
				try {
					Booking booking = bookingService.getBookingByLastName(bookingSession,
							mBooking.getRecordLocator(), mBooking.getLastName(),
							2);
					bookingService.undoCheckInPassengers(bookingSession.getSignature(), booking.getPassengers(),
							booking.getJourneys().get(0).Segments[0], booking.getRecordLocator());
					bookingService.logout(bookingSession);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Without a Uri (PNR-only view), or when the activity is gone or closing, only the PNR is
	 * removed from the preferences set. Otherwise the booking row at mUri is deleted. The screen
	 * is then left through back navigation if an activity is still attached.
	 */
	public void exitAndDelete() {
		if (mUri == null || getActivity() == null || getActivity().isFinishing()) {
			deleteEmptyBooking(reference);
		}
		else {
			TableBookingsHelper.deleteBooking(getActivity(), mUri);
		}
		if (getActivity() != null) {
			getActivity().onBackPressed();
		}
	}

}
