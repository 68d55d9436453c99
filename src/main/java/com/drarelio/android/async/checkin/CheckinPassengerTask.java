package com.drarelio.android.async.checkin;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.helper.SaveBookingHelper;
import com.drarelio.android.booking.helper.checkin.CheckinApiHelper;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.utils.glassbox.GlassBoxHelper;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;
import com.pritarel.navitaire.operation.datacontracts.CheckInError;
import com.pritarel.navitaire.operation.datacontracts.CheckInPaxResponse;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import vendor.mobile.analytics.tracking.AnalyticsEvents;
import shared.analytics.core.tracking.AnalyticsTracker;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import vendor.mobile.analytics.tracking.CheckinAnalyticsData;
import vendor.mobile.analytics.tracking.FlightFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks in the selected passengers on the first selected journey. Steps: assign seats, verify
 * seats, check in, sell MCI where missing, reload and save the booking, track the outcome, log
 * out.
 */
public class CheckinPassengerTask extends ProgressTask<Void, Void, Void> {
	private BaseFlowFragment mFlowFragment;
	private BookingService mService;
	private MyFlightSession mSession;
	// input data
	private Journey mJourney;
	private List<Passenger> mPassengers;
	// output data
	private String mErrorMsg;
	private Booking mBooking; // updated booking

	public CheckinPassengerTask(BaseFlowFragment flowFragment) {
		super(flowFragment.getActivity());

		mFlowFragment = flowFragment;
		mService = flowFragment.getBookingService();
		mSession = (MyFlightSession) flowFragment.getBookingSession();
	}

	// check whether every pax has a seat
	private boolean isEveryPaxAssignedSeat(Booking booking,
	                                       List<Passenger> selectedPax) {
		Journey journey = booking.findJourneyBySellKey(mJourney.JourneySellKey);
		// if the journey or its segments are missing then failed
		if (journey == null || journey.Segments == null) {
			return false;
		}
		// check if every pax has a seat on every segment
		for (Segment segment : journey.Segments) {
			// check if every passenger has a seat
			List<Integer> listPaxNoSeat = CheckinApiHelper
					.getPassengerNumbersWithNoSeat(segment, selectedPax);
			// if there are still unassigned Passengers
			if (listPaxNoSeat.size() > 0) {
				return false;
			}
		}
		return true;
	}

	private Booking reloadBooking() throws Exception {
		return mService.getBookingByLastName(mSession, mSession.getBooking()
				.getRecordLocator(), mSession.getBooking().getLastName(), 2);
	}

	/**
	 * Sells MCI only to selected passengers without one on the first segment, then commits, polls
	 * and requires the last payment to be Approved. If nobody needs it, nothing is sold or
	 * committed.
	 */
	private void sellCheckInPaxSSR() throws Exception {
		// try to sell MCI SSR
		List<Integer> listSelectedPax = new ArrayList<Integer>();
		// loop all selected pax
		for (Integer paxNumber : mSession.selectedPassengerNumbers) {
			boolean isPaxFound = false;
			// loop all pax ssr
			for (PaxSSR paxSSR : mJourney.Segments[0].PaxSSRs) {
				// if the passenger number match and the ssr code is MCI
				if (paxNumber.equals(paxSSR.getPassengerNumber())
						&& "MCI".equals(paxSSR.getSSRCode())) {
					isPaxFound = true;
					break;
				}
			}
			if (!isPaxFound) {
				listSelectedPax.add(paxNumber);
			}
		}
		// for all those selected pax which don't have MCI, sell it
		if (listSelectedPax.size() > 0) {
			// request SSR sell
			mService.sellSSRs(mSession, CheckinApiHelper.buildCheckinSSRRequest(
					mJourney, listSelectedPax, "MCI"));
			// request commit
			mService.commit(mSession, false);
			// request polling
			mService.doPostCommitPolling(mSession, 5000);
			// check payment of the last entry
			Payment[] payments = mService.getPayments(mSession);
			// Only the last payment counts. An empty payment array throws and is reported as a
			// general error.
			boolean isPaySuccess = payments[payments.length - 1]
					.getStatus() == NavitaireEnums.BookingPaymentStatus.Approved;
			// if not success then fail
			if (isPaySuccess) {
				// fetch booking
				mService.getBookingFromState(mSession);
			} else {
				// Thrown without a message, so onPostExecute handles it as a generic error.
				throw new Exception();
			}
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.CHECK_IN.getValue(),
					AnalyticsEvents.CHECKIN_STARTED,
					mSession.getBooking(),
					mFlowFragment.getDefaultAnalyticsExtras(mSession));

			boolean isCheckedIn = true;
			// 1. check in pax
			// get data
			mJourney = mSession.getSelectedCheckinJourney().get(0);
			mPassengers = mSession.getSelectedPassengers();

			// assign all selected seats
			mService.assignSeatsAtCheckin(mSession, mJourney, mPassengers);
			// reload booking
			mBooking = reloadBooking();

			// check every pax has a seat
			if (!isEveryPaxAssignedSeat(mSession.getBooking(), mPassengers)) {
				mErrorMsg = mFlowFragment.getResources().getString(
						R.string.error_check_in_selectee);
				isCheckedIn = false;
			} else { // success -> start check in
				// check in pax
				String recordLocator = mSession.getBooking().getRecordLocator();
				List<CheckInPaxResponse> responses = CheckinApiHelper
						.getCheckInPaxResponses(mService
								.checkInPassengers(mSession.getSignature(), mPassengers,
										mJourney.Segments[0], recordLocator));
				List<CheckInError> errorList = new ArrayList<>();
				List<CheckInPaxResponse> responseListWithSelectee = new ArrayList<>();

				if (responses != null) {
					for (CheckInPaxResponse response : responses) {
						if (response != null) {
							// A selectee passenger fails the whole check-in even when no errors
							// are returned.
							if (response.isSelecteePax == Boolean.TRUE) {
								responseListWithSelectee.add(response);
							}
							if (response.errorList != null
									&& response.errorList.size() > 0) {
								errorList.addAll(response.errorList);
							}
						}
					}
				}
				// Success needs a non-null response list with no selectee and no errors. Only then
				// is MCI sold and the booking reloaded and saved.
				if (responses != null && responseListWithSelectee.size() == 0
						&& errorList.size() == 0) {
					// check in success
					// 2. sell MCI SSR if check in pax success
					sellCheckInPaxSSR();
					// reload booking
					mBooking = reloadBooking();
					try {
						SaveBookingHelper.saveBooking(mSession.getBooking());
					} catch (Exception e) {
						// a failed local save does not fail the check in
						logException(e);
					}
				} else if (errorList.size() > 0) { // call success
					// show error msg
					CheckInError error = errorList.get(0);
					if (error.errorMessage == null) {
						mErrorMsg = mFlowFragment.getResources().getString(
								R.string.error_check_in_selectee);
					} else {
						mErrorMsg = error.errorMessage;
					}
					isCheckedIn = false;
				} else if (responseListWithSelectee.size() > 0) {
					// undo check in
					mService.undoCheckInPassengers(
							mSession.getSignature(),
							mPassengers,
							mJourney.Segments[0],
							mBooking.getRecordLocator()
					);
					mErrorMsg = mFlowFragment.getResources().getString(
							R.string.error_check_in_selectee);
					isCheckedIn = false;
				} else {
					mErrorMsg = mFlowFragment.getResources().getString(
							R.string.error_check_in_selectee);
					isCheckedIn = false;
				}
			}
			//analytics
			List<String> segmentKeys = new ArrayList<>();
			for (Segment segment : mJourney.Segments) {
				String segmentKey = "";
				try {
					segmentKey = FlightFormatter
							.formatSegmentKey(segment.FlightDesignator_2
											.getCarrierCode(), segment.FlightDesignator_2
											.getFlightNumber(),
									segment.DepartureStation, segment.STD,
									segment.ArrivalStation, segment.STA);
				} catch (Exception e) {
					// an unformattable segment is tracked with an empty key
				}
				segmentKeys.add(segmentKey);
			}
			String journeyKey = FlightFormatter
					.formatJourneyKey(segmentKeys
							.toArray(new String[segmentKeys.size()]));
			String[] paxNos = new String[mPassengers.size()];
			int indexNo = 0;
			for (Passenger passenger : mPassengers) {
				paxNos[indexNo++] = String.valueOf(passenger
						.getPassengerNumber());
			}
			AnalyticsTracker.getInstance().logEvent(
					AnalyticsFlowNames.CHECK_IN.getValue(),
					isCheckedIn ? AnalyticsEvents.CHECKIN_SUCCEEDED
							: AnalyticsEvents.CHECKIN_FAILED,
					new CheckinAnalyticsData(mSession.getBooking()
							.getRecordLocator(), journeyKey, paxNos
					),
					mFlowFragment.getDefaultAnalyticsExtras(mSession));

			// logout booking
			mService.logout(mSession);
		} catch (SoapFaultException sfe) {
			mSoapFaultException = sfe;
		} catch (Exception e) {
			mException = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (mSoapFaultException != null) {
			handleSoapException();
		} else if (mException != null) {
			handleException();
		} else {
			// A set mErrorMsg means the calls completed but check-in was refused, so the user is
			// offered a restart.
			if (mErrorMsg != null) { // show restart dialog

				showRestartDialog("", mErrorMsg);
			} else {
				// tracking code start

				if (mFlowFragment != null && mFlowFragment.isAdded())
					mFlowFragment.AdobeManualSendScreen(mFlowFragment.getString(R.string.ga_checkin_success));

				// tracking code end
				if (isCancelled() || mBooking == null) {
					return; // prevent crash here
				}
				// clean up booking session since check in is successful
				mSession.cleanGlobalVariables();
				mSession.locJourneys = null;
				GlassBoxHelper.Companion.gbSendEvent("event_checkin_success", null);
				// get barcode string
				new GetBarCodedBoardingPassesTask(
						(IFlowActivity) mFlowFragment.getActivity(),
						mBooking.getRecordLocator(), mBooking.getLastName(),
						mPassengers, mJourney,
						new GetBarCodedBoardingPassesTask.OnBoardingPassReceivedListener() {
							@Override
							public void onBoardingPassesReceived(
									List<BarCodedBoardingPass> boardPasses) {
								((MyFlightActivity) mFlowFragment.getActivity())
										.showBoardingPassFragment(boardPasses,
												mPassengers, mJourney);
							}
						}
				).execute(new Void[0]);
			}
		}
	}
}
