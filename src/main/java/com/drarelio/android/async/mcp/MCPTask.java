/*
 * Fetches an ExternalRate for a quoted and a collected currency from BookingService on a
 * background thread and passes it to an OnMCPTaskCompleted listener on the main thread. Failures
 * are stored in fields inherited from ProgressTask instead of being thrown. The listener is still
 * called after a failure, and then it receives null.
 */
package com.drarelio.android.async.mcp;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.models.json.ExternalRate;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import logging.AppLogger;

public class MCPTask extends ProgressTask<Void, Void, ExternalRate> {

	private BookingService mBookingService;
	private OnMCPTaskCompleted mListener;
	private String mQuotedCurrency;
	private String mCollectedCurrency;

	public interface OnMCPTaskCompleted {
		public void onCompleted(ExternalRate rate);
	}

	public MCPTask(IFlowActivity activity, String quotedCurrency, String collectedCurrency, OnMCPTaskCompleted listener) {
		// The activity must also be an Activity, or this cast throws ClassCastException.
		super((Activity) activity);
		mBookingService = activity.getBookingService();
		mQuotedCurrency = quotedCurrency;
		mCollectedCurrency = collectedCurrency;
		mListener = listener;
	}

	@Override
	protected ExternalRate doInBackground(Void... params) {
		ExternalRate rate = null;
		try {
			rate = mBookingService.getExternalRate(mQuotedCurrency, mCollectedCurrency);
		} catch (SoapFaultException e) {
			// SOAP faults are kept apart from other exceptions; onPostExecute logs only
			// mException.
			mSoapFaultException = e;
		} catch (Exception e) {
			mException = e;
		}
		return rate;
	}

	@Override
	protected void onPostExecute(ExternalRate result) {
		super.onPostExecute(result);
		if (mException != null) {
			AppLogger.log(mException);
		}
		if (mListener != null) {
			// Called on success and on failure alike; after any exception the rate is null.
			mListener.onCompleted(result);
		}
	}

}
