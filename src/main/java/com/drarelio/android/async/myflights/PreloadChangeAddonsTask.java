/*
 * Fetches a booking by record locator and last name, prepares the manage-booking session for
 * changing add-ons, then opens the add-on change flow. The background step stores the sell keys of
 * journeys that allow add-on changes in the session, creates an origin booking and preloads
 * add-ons through TaskFactory, all working on the same session. SOAP faults and other exceptions
 * go to separate fields; onPostExecute handles a SOAP fault first, then any other exception, and
 * only when neither is set shows the flow fragment for the requested add-on category.
 */
package com.drarelio.android.async.myflights;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.async.TaskFactory;
import com.drarelio.android.booking.helper.mmb.MMBHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import java.util.ArrayList;
import java.util.List;

public class PreloadChangeAddonsTask extends ProgressTask<Void, Void, Void> {
	private IFlowActivity mActivity;
	private String mRecordLocator;
	private String mLastName;
	private BookingService mBookingService;
	private MyFlightSession mSession;
	private int mAddonCategory;
	
	public PreloadChangeAddonsTask(IFlowActivity activity, String recordLocator, String lastName, int addonCategory) {
		super((Activity)activity);
		this.mActivity = activity;
		this.mBookingService = activity.getBookingService();
		// The activity's session must be a MyFlightSession, otherwise the cast throws while the
		// task is being built.
		this.mSession = (MyFlightSession)activity.getBookingSession();
		this.mRecordLocator = recordLocator;
		this.mLastName = lastName;
		this.mAddonCategory = addonCategory;
	}
	
	/**
	 * Returns the JourneySellKey of each journey that MMBHelper accepts for add-on changes, in
	 * booking order; the list is empty when no journey qualifies.
	 */
	private List<String> getAllowedJourneyKeys(Booking booking) {
		List<String> sellkeys = new ArrayList<String>();
		for (Journey j : booking.getJourneys()) {
			if (MMBHelper.isJourneyAllowedToChangeAddon(j)) {
				sellkeys.add(j.JourneySellKey);
			}
		}
		
		return sellkeys;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {		
			Booking myBooking = mBookingService.getBookingByLastName(mSession, mRecordLocator, mLastName, 3);
			// A null booking or null journey list is recorded as an error, so
			// onPostExecute does not open the add-on flow.
			if (myBooking != null && myBooking.getJourneys() != null) {
				// The allowed keys are stored before newOriginBooking and the add-on preload run,
				// because both calls take this session as input.
				mSession.selectedJourneySellKeys = getAllowedJourneyKeys(myBooking);
				mBookingService.newOriginBooking(mSession);
					
				TaskFactory taskFactory = new TaskFactory();
				taskFactory.preloadAddonInMMB(mBookingService, mSession);
			} else {
				mException = new IllegalStateException("No booking found for the record locator and last name");
			}
		} catch (SoapFaultException e) {
			mSoapFaultException = e;
		} catch (Exception ex) {
			mException = ex;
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
			((MyFlightActivity) mActivity).showMyFlightFlowFragment(FlowType.MMB_CHANGE_ADDONS, mAddonCategory);
		}
	}
}
