/*
 * Cancels every journey of the session booking on a background thread, then reloads the booking
 * and recreates the cart booking and helper. On success the flow moves back to flight selection.
 * The three service calls run in sequence, so the reload sees the booking after cancellation. A
 * SOAP fault or other exception is kept in a field inherited from ProgressTask and handled on the
 * UI thread instead of navigating.
 */
package com.drarelio.android.async.booking.passenger;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

/**
 * Cancels the journeys of the current booking and reloads the booking state
 */
public class CancelJourneyTask extends ProgressTask<Void, Void, Void> {

    private BaseFlowFragment mFlowFragment;
    private BookingSession mSession;
    private BookingService mBookingService;

    public CancelJourneyTask(BaseFlowFragment flowFragment) {
        super(flowFragment.getActivity());
        mFlowFragment = flowFragment;
        mBookingService = flowFragment.getBookingService();
        mSession = flowFragment.getBookingSession();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // With no session nothing is called, no exception is recorded, and onPostExecute still
            // navigates to flight selection.
            if (mSession != null) {
                mBookingService.cancelJourneys(mSession.getSignature(), mSession.getBooking().getJourneys());
                mBookingService.getBookingFromState(mSession);
                mBookingService.newCartBookingAndCartHelper(mSession);
            }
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
        // The two catch blocks are exclusive, so at most one of these fields is set by this task.
        if (mSoapFaultException != null) {
            this.handleSoapException();
        } else if (mException != null) {
            this.handleException();
        } else if (!isCancelled()) {
            mFlowFragment.showFragment(EBookingState.SELECT_FLIGHT, true);
        }
    }

}
