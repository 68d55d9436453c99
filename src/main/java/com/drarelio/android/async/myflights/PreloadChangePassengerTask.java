/*
 * Loads a booking by record locator and last name, builds a new cart booking and cart helper in
 * the session, then opens the change-passenger flow. The booking returned by the fetch is
 * discarded; both service calls receive the same session. A failure in either call ends the
 * background work, and onPostExecute reports SOAP faults before other exceptions, opening the flow
 * only when neither occurred.
 */
package com.drarelio.android.async.myflights;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class PreloadChangePassengerTask extends ProgressTask<Void, Void, Void> {
	private IFlowActivity mActivity;
	private String mRecordLocator;
	private String mLastName;
	private BookingService mBookingService;
	private BookingSession mSession;
	
	public PreloadChangePassengerTask(IFlowActivity activity, String recordLocator, String lastName) {
		super((Activity)activity);
		this.mActivity = activity;
		this.mBookingService = activity.getBookingService();
		this.mSession = activity.getBookingSession();
		this.mRecordLocator = recordLocator;
		this.mLastName = lastName;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The fetch must come first; if it throws, the cart is not built and the flow is not
			// shown.
			mBookingService.getBookingByLastName(mSession, mRecordLocator, mLastName, 3);
			
			mBookingService.newCartBookingAndCartHelper(mSession);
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
			((MyFlightActivity)mActivity).showMyFlightFlowFragment(FlowType.MMB_CHANGE_PASSENGER, -1);
		}
	}
	
}
