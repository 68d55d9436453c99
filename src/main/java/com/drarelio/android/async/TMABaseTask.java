/*
 * Base for booking background tasks that keeps the calling activity and the general or SOAP fault
 * exception stored by a subclass. handleException and handleSoapException turn the stored
 * exception into an analytics error state, a log or crash report, and an alert. Dismissing that
 * alert posts a restart-booking event on the event bus. Both handlers read the stored fields, so a
 * subclass must set them before calling; handleSoapException requires mSoapFaultException to be
 * non-null.
 */
package com.drarelio.android.async;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarelio.android.R;
import com.drarelio.android.dialog.TMAAlertDialog;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.RestartBookingEvent;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import logging.AppLogger;

import java.util.HashMap;
import java.util.Map;

public abstract class TMABaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected Activity mActivity;
	/**
	 * Read by handleSoapException and logSoapException, so a subclass sets it when a call fails
	 * with a SOAP fault.
	 */
	protected SoapFaultException mSoapFaultException;
	protected Exception mException;

	public TMABaseTask(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Posts the restart event that the bus subscribers receive; it is called only from the dismiss
	 * listeners of the restart dialogs.
	 */
	private void restartFlow() {
		BusProvider.getInstance().post(new RestartBookingEvent());
	}

	private void showRestartDialog(int messageId){
		showRestartDialog(R.string.app_name,messageId);

	}
	/**
	 * Reports the message under the key s.error on a state named Booking Confirmation, whichever
	 * step failed.
	 */
	private void sendAdobeErrorTrack(String messageShow) {
		Map<String, Object> contextData = new HashMap<String, Object>();
		contextData.put("s.error", messageShow);
		Analytics.trackState("Booking Confirmation", contextData);
	}

	protected void handleException() {
		sendAdobeErrorTrack("An unexpected error has occurred");

		logException();
		showRestartDialog(R.string.error_unexpected_error_changes_will_be_lost);
	}


	/**
	 * Fault strings are matched as substrings in a fixed order: session expiry, duplicate booking,
	 * sold-out class or fare, then same-name passengers. Anything else shows the raw fault text
	 * with an empty title. For example, a fault containing "has expired." gets the session-expired
	 * title and description, not the raw text.
	 */
	protected void handleSoapException() {
		if (!TextUtils.isEmpty(mSoapFaultException.getFaultString())) {

			String messageShow = mSoapFaultException.getFaultString();
			AppLogger.log(messageShow,mSoapFaultException);

			sendAdobeErrorTrack(messageShow);

			if (messageShow.contains("No such session") ||
					messageShow.contains("has expired.")) {
				showRestartDialog(R.string.session_handling_did_expire_title,
						R.string.session_handling_did_expire_description);

			}
			else { // booking is a duplicate
				if (messageShow.contains("booking is a duplicate")) {
					showRestartDialog(R.string.error_duplicate_of_booking);
				}  // class of service or fare exception
				else if (messageShow.contains("The requested class of service is sold out")
						|| messageShow.contains("No fare available based on rules")) {
					showRestartDialog(R.string.error_class_of_service_sold_out);
				} else if (messageShow.contains("Booking is not allowed to have two passengers with the same name")) {
					showRestartDialog(R.string.error_two_passengers_with_the_same_name);

				} else {
					// A fault containing Signature Required is shown as it is but, unlike the
					// other unmatched faults below, is not sent to the crash reporter.
					if (messageShow.contains("Signature Required")) {
						showRestartDialog("", messageShow);
					} else {
						showRestartDialog("", messageShow);
						if (messageShow
								.contains("does not contain PaxSSR")){
							FirebaseCrashlytics.getInstance().recordException(
									new Exception(messageShow, mSoapFaultException));
						}
						else if (messageShow
								.contains("PaxFare.PaxType:LengthStringAttribute")){

							FirebaseCrashlytics.getInstance().recordException(
									new Exception(messageShow, mSoapFaultException));
						}
						else {
							FirebaseCrashlytics.getInstance().recordException(
									new Exception(messageShow, mSoapFaultException));
						}

					}
				}
			}
		} else {
			// An empty fault string has no detail to show, so a generic crash report and the
			// unexpected-error restart message are used instead.
			FirebaseCrashlytics.getInstance().recordException(
					new Exception("An unexpected SOAP error"));
			showRestartDialog(R.string.error_unexpected_error_changes_will_be_lost);
		}
	}

	/**
	 * Passes no dismiss listener, so closing this alert does not call restartFlow.
	 */
	protected void showAlterDialog(int messageResource) {
		TMAAlertDialog dialog = new TMAAlertDialog(mActivity, R.string.app_name, messageResource, null);
		dialog.show();
	}

	private void showRestartDialog(int titleResource, int messageResource) {
		// Restarting is tied to the dismiss listener handed to the dialog, not to a particular
		// button.
		TMAAlertDialog dialog = new TMAAlertDialog(mActivity, titleResource, messageResource, new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				restartFlow();
			}

		});
		dialog.show();
	}

	protected void showRestartDialog(String title, String errorMessage) {
		TMAAlertDialog dialog = new TMAAlertDialog(mActivity, title, errorMessage, new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				restartFlow();
			}

		});
		dialog.show();
	}

	protected void logException() {
		logException(mException);

	}

	protected void logException(Exception e) {

		// A null exception is ignored, so calling this when nothing was stored does nothing.
		if (e != null) {
            FirebaseCrashlytics.getInstance().recordException(e);
			AppLogger.log(e);

		}
	}

	protected void logSoapException() {
		logSoapException(mSoapFaultException);

	}

	protected void logSoapException(SoapFaultException e) {
		// A null exception or an empty fault string logs nothing. Session-expiry and signature
		// faults are still written to the app log but kept out of crash reports, the same cases
		// handleSoapException does not report.
		if (e != null && !TextUtils.isEmpty(e.getFaultString())) {
			String messageShow = e.getFaultString();
			if (!messageShow.contains("No such session") &&
					!messageShow.contains("Signature Required") &&
					!messageShow.contains("has expired.")) {
                FirebaseCrashlytics.getInstance().recordException(
						new Exception(messageShow, e));
			}

			AppLogger.log(e);

		}
	}
}
