/*
 * Fetches the lowest fares for a set of dates and reports them to a listener per grid cell. The
 * background step builds a request from the session's search form, only when the form is valid,
 * and calls the booking service. On the main thread the response list must be as long as the index
 * list; round trips are read in outbound/inbound pairs reported at a point made from two
 * consecutive indexes, one-way results at column 0 with a null second item. A missing, empty or
 * mismatched response reports all indexes as failed, and restore() does the same before
 * cancelling.
 */
package com.drarelio.android.async.booking.selectflight;

import android.app.Activity;
import android.graphics.Point;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.TMABaseTask;
import com.drarelio.android.booking.helper.selectflight.LowFareHelper;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.selectflight.LowFareItem;
import com.pritarel.navitaire.booking.DateMarketLowFare;
import com.pritarel.navitaire.booking.LowFareAvailabilityResponse;
import com.pritarel.navitaire.booking.LowFareTripAvailabilityRequest;
import com.pritarel.navitaire.booking.LowFareTripAvailabilityResponse;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetLowFareTripAvailabilityTask
		extends
		TMABaseTask<Void, Void, LowFareTripAvailabilityResponse> {

	/**
	 * onResponse gets a two-item list, outbound then inbound; onFailure gets the index list the
	 * task was built with.
	 */
	public interface OnLowFareReceivedListener {

		public void onResponse(Point index, List<LowFareItem> value);

		public void onFailure(List<Integer> indexes);
	}

	private OnLowFareReceivedListener mListener;
	private BookingSession mSession;
	private BookingService mBookingService;
	private List<Date> dates;
	/**
	 * One index per expected response; in round trips even positions give rows and odd positions
	 * give columns.
	 */
	private List<Integer> mIndexes;

	public GetLowFareTripAvailabilityTask(
			IFlowActivity activity,
			List<Date> dates,
			List<Integer> indexes,
			OnLowFareReceivedListener listener) {
		super((Activity) activity);

		mListener = listener;
		mBookingService = activity.getBookingService();
		mSession = activity.getBookingSession();
		this.dates = dates;
		this.mIndexes = indexes;
	}

	/**
	 * Picks the cheapest non-zero fare and treats zero as no fare; e.g. 0, 120, 90 gives low 0,
	 * then 120 since low is zero, then 90 since 120 is greater. If all fares are zero the first
	 * one is kept. Returns null for a null response or an empty list.
	 */
	private LowFareItem getLowFareItem(LowFareAvailabilityResponse r) {
		LowFareItem lowFare = null;
		if (r != null) {
			List<DateMarketLowFare> fares = r.dateMarketLowFareList;

			if (fares != null && fares.size() > 0) {
				DateMarketLowFare low = null;
				for (DateMarketLowFare f : fares) {
					// compareTo of at least 1 means strictly greater, so among equal fares the
					// earlier one is kept.
					if (low == null || (low.fareAmount
							.compareTo(BigDecimal.ZERO) == 0
							|| (f.fareAmount
							.compareTo(BigDecimal.ZERO) != 0
							&& low.fareAmount
							.compareTo(f.fareAmount) >= 1))) {
						low = f;
					}
				}

				if (low != null) {
					lowFare = new LowFareItem(low);
				} else {
					lowFare = new LowFareItem();
				}

				// A response was received
				lowFare.fetched = true;
			}
		}

		return lowFare;
	}

	/**
	 * Reports every index as failed and cancels; does nothing without a listener, and once
	 * cancelled onPostExecute is not called.
	 */
	public void restore() {
		if (mListener != null) {
			mListener.onFailure(mIndexes);
			cancel(true);
		}
	}

	@Override
	protected LowFareTripAvailabilityResponse doInBackground(
			Void... params) {
		try {
			LowFareTripAvailabilityResponse response = null;

			// Without a valid search form no request is sent and null is returned, which
			// onPostExecute reports as a failure.
			if (mSession != null
					&& mSession.searchFlightForm != null
					&& mSession.searchFlightForm.isValid()) {
				LowFareTripAvailabilityRequest request = LowFareHelper
						.buildLowFareTripAvailabilityRequest(
								mSession.searchFlightForm,
								dates);

				// Skips the network call if cancelled while the request was being built.
				if (isCancelled()) {
					return null;
				}
				response = mBookingService
						.getLowFareTripAvailability(
								mSession,
								request);
			}
			return response;
		} catch (SoapFaultException e) {
			logSoapException(e);
		} catch (Exception e) {
			logException(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(
			LowFareTripAvailabilityResponse result) {
		// No callback when cancelled, without a listener, or when the session or its form is gone.
		if (mListener == null
				|| isCancelled() ||
				mSession == null
				|| mSession.searchFlightForm == null) {
			return;
		}

		List<LowFareAvailabilityResponse> r = null;

		// Show that no fare was found
		if (result == null
				|| result.lowFareAvailabilityResponseList == null
				|| result.lowFareAvailabilityResponseList
				.size() == 0
				|| result.lowFareAvailabilityResponseList
				.size() != mIndexes.size()) {
			mListener.onFailure(mIndexes);
			return;
		}

		r = result.lowFareAvailabilityResponseList;

		// Return trips come in outbound/inbound pairs
		if (mSession.searchFlightForm.isRoundTrip) {
			// E.g. four responses with indexes 2, 5, 3, 6 give calls at (2, 5) and (3, 6).
			for (int i = 0; i < r.size(); i += 2) {

				List<LowFareItem> items = new ArrayList<>(
						2);
				items.add(getLowFareItem(r.get(i)));
				items.add(getLowFareItem(r.get(i + 1)));

				int row = mIndexes.get(i);
				int col = mIndexes.get(i + 1);
				mListener.onResponse(
						new Point(row, col),
						items);
			}
		} else {
			// Each one-way response is its own row at column 0, with a null placeholder for the
			// inbound item.
			for (int i = 0; i < r.size(); i++) {

				List<LowFareItem> items = new ArrayList<>(
						2);
				items.add(getLowFareItem(r.get(i)));
				items.add(null);

				int row = mIndexes.get(i);
				mListener.onResponse(
						new Point(row, 0),
						items);
			}
		}
	}
}
