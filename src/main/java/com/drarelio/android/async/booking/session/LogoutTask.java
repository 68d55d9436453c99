/*
 * Logs the session out on the booking service in the background, logs any failure, and then
 * discards the local session whatever the outcome.
 */
package com.drarelio.android.async.booking.session;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import logging.AppLogger;

public class LogoutTask extends ProgressTask<Void, Void, Void> {
	private BookingSession mSession;
	private BookingService mBookingService;

	public LogoutTask(IFlowActivity flowActivity) {
		// The flow activity must also be an Activity, or this cast throws ClassCastException.
		super((Activity) flowActivity);

		mBookingService = flowActivity.getBookingService();
		mSession = flowActivity.getBookingSession();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			mBookingService.logout(mSession);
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
			AppLogger.logError(mSoapFaultException);
		} else if (mException != null) {
			AppLogger.logError(mException);
		}

		// Discarding runs even after a failed logout, so the local session is dropped either way.
		if (mSession != null) {
			mSession.discardSession();
		}
	}
}
