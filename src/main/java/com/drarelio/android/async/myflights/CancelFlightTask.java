/*
 * Cancels one journey of a booking, identified by its sell key, through BookingService on a
 * background thread and returns the resulting vouchers. On the main thread it either reports the
 * failure in an alert dialog or hands the voucher list to the listener, never both.
 */
package com.drarelio.android.async.myflights;

import android.app.Activity;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.models.middleware.voucher.CancelJourneyVoucher;
import com.pritarel.navitaire.booking.Booking;

import java.util.List;

public class CancelFlightTask extends ProgressTask<Void, Void, List<CancelJourneyVoucher>> {

	private OnJourneyCancelledListener mListener;
	private Booking mBooking;
	private String mSellKey;
	private String mLanguage;
	private BookingService mBookingService;

	public interface OnJourneyCancelledListener {
		public void OnVoucherReceived(List<CancelJourneyVoucher> voucher);
	}

	public CancelFlightTask(IFlowActivity activity, Booking booking, String sellKey, String language, OnJourneyCancelledListener listener) {
		// The activity must also be an Activity, or this cast throws ClassCastException.
		super((Activity) activity);
		mBookingService = activity.getBookingService();
		mBooking = booking;
		mSellKey = sellKey;
		mLanguage = language;
		mListener = listener;
	}

	@Override
	protected List<CancelJourneyVoucher> doInBackground(Void... params) {
		List<CancelJourneyVoucher> results = null;

		try {
			results = mBookingService.cancelJourney(mBooking, mSellKey, mLanguage);
		} catch (Exception e) {
			// Any exception is stored instead of thrown, so that onPostExecute can decide what to
			// show.
			mException = e;
		}

		return results;
	}

	@Override
	protected void onPostExecute(List<CancelJourneyVoucher> results) {
		super.onPostExecute(results);
		if (mException != null) {
			logException(mException);
			showAlterDialog(R.string.error_unexpected_error_try_again);
		} else if (mListener != null) {
			// The listener is skipped after a failure, so callers get no callback in that case; on
			// success the list can still be null if the service returned null.
			mListener.OnVoucherReceived(results);
		}
	}

}
