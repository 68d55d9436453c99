/*
 * Calls getBookingFromState for the flow activity's session in the background. When an activity is
 * still attached at completion, it either passes errors to the inherited handlers or calls
 * startSessionHandler on that activity.
 */
package com.drarelio.android.async.booking.session;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class RefreshSessionTask extends ProgressTask<Void, Void, Void> {
	private BookingSession mSession;
	private BookingService mBookingService;
	private Activity mActivity;

	public RefreshSessionTask(IFlowActivity flowActivity) {
		super((Activity) flowActivity);
		attach((Activity) flowActivity);

		mBookingService = flowActivity.getBookingService();
		mSession = flowActivity.getBookingSession();
	}

	/**
	 * attach and detach swap the activity that receives the result; after detach the finished task
	 * drops its result and errors silently.
	 */
	public void attach(Activity activity) {
		mActivity = activity;
	}

	public void detach() {
		mActivity = null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			mBookingService.getBookingFromState(mSession);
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

		if (mActivity != null) {
			if (mSoapFaultException != null) {
				handleSoapException();
			} else if (mException != null) {
				handleException();
			} else {
				// attach accepts any Activity, so the attached one must implement IFlowActivity or
				// this cast throws.
				IFlowActivity flowActivity = (IFlowActivity) mActivity;
				flowActivity.startSessionHandler();
			}
		}
	}
}
