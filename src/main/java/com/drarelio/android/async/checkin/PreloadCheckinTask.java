/*
 * Looks up a booking by record locator and last name through the booking service, then tells the
 * OnMyFlightFlowLogon listener that it succeeded. The booking that comes back is not kept by the
 * task, which only reports success or sends the stored failure to the inherited handlers.
 */
package com.drarelio.android.async.checkin;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class PreloadCheckinTask extends ProgressTask<Void, Void, Void> {

    private OnMyFlightFlowLogon mListener;

    private MyFlightSession mSession;

    private BookingService mBookingService;

    private String mRecordLocator;

    private String mLastName;

    public PreloadCheckinTask(IFlowActivity activity, String recordLocator, String lastName,
            OnMyFlightFlowLogon mListener) {
        super((Activity) activity);

        this.mSession = (MyFlightSession) activity.getBookingSession();
        this.mBookingService = activity.getBookingService();
        this.mListener = mListener;
        this.mRecordLocator = recordLocator;
        this.mLastName = lastName;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            // Passes the same literal 2 as the boarding-pass task; any failure is stored in the
            // inherited exception fields for onPostExecute.
            mBookingService.getBookingByLastName(mSession, mRecordLocator, mLastName, 2);
        } catch (SoapFaultException e) {
            mSoapFaultException = e;
        } catch (Exception e) {
            mException = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            // With no listener, a successful lookup is not reported to anyone.
            if (mListener != null) {
                mListener.onLoggedOn();
            }
        }
    }

    /**
     * Callback with no arguments that runs only after a lookup with no exception.
     */
    public interface OnMyFlightFlowLogon {
        public void onLoggedOn();
    }
}
