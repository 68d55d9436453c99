/*
 * Starts the check-in flow: it clears the session's saved original SSR and seat selections, builds
 * a new origin booking and then a new cart booking, and on success opens the flow fragment in
 * CHECKIN mode. The activity must also be a MyFlightActivity and its session a MyFlightSession, or
 * the casts throw ClassCastException.
 */
package com.drarelio.android.async.checkin;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class OpenCheckinFlowTask extends ProgressTask<Void, Void, Void> {
    
    private IFlowActivity mActivity;
    
    private MyFlightSession mSession;
    
    private BookingService mBookingService;
    
    public OpenCheckinFlowTask(IFlowActivity activity) {
        super((Activity) activity);
        this.mActivity = activity;
        this.mSession = (MyFlightSession) activity.getBookingSession();
        this.mBookingService = activity.getBookingService();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            // Clearing both values lets UpdateCheckinPassengerTask take a fresh original
            // selection, because it saves one only when both are null.
            mSession.originSelectedSSRs = null;
            mSession.originSelectedSeats = null;
            // The origin booking is built before the cart booking; if either call throws, the
            // exception is stored for onPostExecute.
            mBookingService.newOriginBooking(mSession);
            mBookingService.newCartBookingAndCartHelper(mSession);
            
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
        
        // The flow fragment is shown only when neither kind of exception was stored.
        if(mSoapFaultException!=null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            ((MyFlightActivity) mActivity).showMyFlightFlowFragment(FlowType.CHECKIN, -1);
        }
    }
}
