/*
 * Runs BookingService.performDeepairGroundTruth for a booking session on an AsyncTask background
 * thread and returns no result. The fragment constructor takes the session and service from the
 * fragment and also the session's current booking.
 */
package com.drarelio.android.models.deepair;

import android.os.AsyncTask;

import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.booking.Booking;

public class GroundTruthTask extends AsyncTask {

	private BookingSession mSession;
	private BookingService mBookingService;

	private Booking booking;

	public GroundTruthTask(BaseFlowFragment fragment) {
		this.mSession = fragment.getBookingSession();
		this.mBookingService = fragment.getBookingService();
		// Captured at construction, so doInBackground uses this booking object even if the session
		// later holds a different one.
		this.booking = mSession.getBooking();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		mBookingService.performDeepairGroundTruth(this.mSession, booking);
		return null;
	}

	public GroundTruthTask(BookingSession session, BookingService deepairService) {
		this.mSession = session;
		this.mBookingService = deepairService;
	};

}
