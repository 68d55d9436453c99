/*
 * Clears the booking held under the session signature and then calls getBookingFromState with the
 * session, in the background. Failures are only logged, and the listener is called whether or not
 * the clear worked, so the caller's flow continues after a failure too.
 */
package com.drarelio.android.async.booking.session;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import logging.AppLogger;

public class ClearTask extends ProgressTask<Void, Void, Void> {
	private BookingSession mSession;
	private BaseFlowFragment mFlowFragment;
	private BookingService mBookingService;
	private OnClearTaskCompleted mListener;

	/**
	 * Called once from the post-execute step, after any error has been logged.
	 */
	public interface OnClearTaskCompleted {
		void clearCompleted();
	}

	public ClearTask(BaseFlowFragment flowFragment, OnClearTaskCompleted listener) {
		super(flowFragment.getActivity());
		mFlowFragment = flowFragment;
		mBookingService = flowFragment.getBookingService();
		mSession = mFlowFragment.getBookingSession();
		mListener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			mBookingService.clear(mSession.getSignature());
			// Skipped when clear throws, since both calls share one try block.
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

		// if clear booking failed log the error and continue
		if (mSoapFaultException != null) {
			AppLogger.logError(mSoapFaultException);
		} else if (mException != null) {
			AppLogger.logError(mException);
		}

		// A null listener is allowed; the task then runs without notifying anyone.
		if (mListener != null) {
			mListener.clearCompleted();
		}
	}
}
