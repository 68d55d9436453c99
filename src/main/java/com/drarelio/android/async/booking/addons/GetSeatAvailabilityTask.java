/*
 * Loads, for a single segment, its seat availability and its flight manifest, and hands both to a
 * listener on the main thread. The manifest is requested only after the availability call returns.
 * An exception in either call stores the error and makes the result false. With no listener set,
 * the successful responses are dropped.
 */
package com.drarelio.android.async.booking.addons;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.TMABaseTask;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.utils.GetFlightNumberManifestResponse;
import com.pritarel.navitaire.booking.SeatAvailabilityResponse;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class GetSeatAvailabilityTask extends TMABaseTask<Void, Void, Boolean> {

    /**
     * Receives both responses together, and only after both calls have finished without throwing.
     */
    public interface OnSeatAvailabilityReceived {
        public void OnSeatsRetrieved(SeatAvailabilityResponse response, GetFlightNumberManifestResponse manifestResponse);
    }
    private BookingService mBookingService;
    private BookingSession mSession;
    private Segment mSegment;
    private SeatAvailabilityResponse seatAvailabilityResponse;

    private LocSegment locSegment;

    private OnSeatAvailabilityReceived mListener;

    private GetFlightNumberManifestResponse manifestResponse;

    public GetSeatAvailabilityTask(IFlowActivity activity, LocSegment locSegment) {
        super((Activity) activity);
        mBookingService = activity.getBookingService();
        mSession = activity.getBookingSession();
        // Holds the segment object as it is now. If locSegment.segment is reassigned later, as
        // AssignSeatsTask does, this task still queries the old object.
        mSegment = locSegment.segment;
        this.locSegment = locSegment;
    }

    /**
     * Must be called before the task finishes, because the listener is read only in onPostExecute.
     */
    public void setOnSeatAvailabilityReceivedListener(OnSeatAvailabilityReceived listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        try {
            seatAvailabilityResponse = mBookingService.getSeatAvailability(mSession, mSegment);
            manifestResponse = mBookingService.getFlightNumberManifest(mSession, mSegment);
            return true;
        } catch (SoapFaultException e) {
            mSoapFaultException = e;
        } catch (Exception e) {
            mException = e;
        }

        // Reached only after one of the two calls has thrown and its exception has been stored.
        return false;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        super.onPostExecute(result);
        if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            // result is never null here because doInBackground returns true or false on every
            // path.
            handleException();
        } else if (result.booleanValue()) {
            if (mListener != null)
                mListener.OnSeatsRetrieved(seatAvailabilityResponse, manifestResponse);
        }
    }

}
