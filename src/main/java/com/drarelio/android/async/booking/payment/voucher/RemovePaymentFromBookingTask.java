/*
 * Removes one payment from the booking in the background, then reloads the booking and starts a
 * new cart so the session matches the service, and tells the listener on success. A null payment
 * skips all calls and returns null, which shows the declined retry dialog.
 */
package com.drarelio.android.async.booking.payment.voucher;

import android.app.Activity;

import com.drarelio.android.R;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.booking.RemovePaymentFromBookingResponse;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class RemovePaymentFromBookingTask extends BasePaymentTask<Void, Void, RemovePaymentFromBookingResponse> {

	private RemovePaymentListener mListener;
	private Payment mPayment;

	public RemovePaymentFromBookingTask(BaseFlowFragment fragment, Payment payment, RemovePaymentListener listener) {
		super(fragment);
		mPayment = payment;
		mListener = listener;
	}

	@Override
	protected RemovePaymentFromBookingResponse doInBackground(Void... params) {
		try {
			if (mPayment != null) {
				// The reload and new cart run only after the removal succeeds; if either of them
				// throws, the response is dropped and the exception path is taken instead.
				RemovePaymentFromBookingResponse removePaymentResponse = mBookingService.removePaymentFromBooking(mBookingSession, mPayment);
				// reload booking
				mBookingService.getBookingFromState(mBookingSession);

				// set a new cart booking
				mBookingService.newCartBookingAndCartHelper(mBookingSession);
				return removePaymentResponse;
			}
		}
		catch (SoapFaultException soapFaultException) {
			mSoapFaultException = soapFaultException;
		} catch (Exception exception) {
			mException = exception;
		}
		return null;
	}

	@Override
	protected void onPostExecute(RemovePaymentFromBookingResponse removePaymentResponse) {
		super.onPostExecute(removePaymentResponse);
		if (mSoapFaultException != null) {
			handleSoapException();
		} else if (mException != null) {
			handleException();
		} else if (removePaymentResponse != null) {
			// The listener receives the task's activity rather than the fragment.
			if (mListener != null) {
				mListener.onPaymentRemoved(mActivity);
			}
		} else {
			showRetryDialog(R.string.error_payment_declined_try_again);
		}
	}

	public static interface RemovePaymentListener {
		public void onPaymentRemoved(Activity activity);
	}
}
