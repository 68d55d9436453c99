/*
 * Undoes parts of a booking's pending state before a payment retry, then calls back a listener if
 * nothing failed. In the background it cancels the newest SMS fee, then the newest insurance fee
 * for each passenger. If the selected payment method is a redirect method, it also commits the
 * booking. After each of these groups it refreshes the session's booking from state. Faults are
 * stored instead of thrown, so onPostExecute can send them to the inherited handlers rather than
 * to the listener.
 */
package com.drarelio.android.async.booking.payment;

import android.app.Activity;

import com.drarelio.android.booking.models.PaymentMethodCode;
import com.drarelio.android.dependencies.helper.InsuranceHelper;
import com.drarelio.android.dependencies.helper.SMSHelper;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class HandlePaymentRetryTask extends BasePaymentTask<Void, Void, Void> {

    public interface OnRetryHandleListener {
        void onComplete(Activity activity);
    }

    private OnRetryHandleListener mListener;

    public HandlePaymentRetryTask(BaseFlowFragment fragment, OnRetryHandleListener listener) {
        super(fragment);
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (SMSHelper.isSMSSelected(mBookingSession)) {
                // The SMS fee is cancelled once, with passenger number 0, while insurance below is
                // cancelled per passenger.
                mBookingService.cancelNewestFee(mBookingSession, "SMS", 0);
                mBookingService.getBookingFromState(mBookingSession);
            }

            if (InsuranceHelper.isInsuranceSelected(mBookingSession)) {
                for (Passenger pax: mBookingSession.getBooking().getPassengers()) {
                    mBookingService.cancelNewestFee(mBookingSession, "INS", pax.getPassengerNumber());
                }
                mBookingService.getBookingFromState(mBookingSession);
            }

            if(PaymentMethodCode.REDIRECT_PAYMENT_CODES.contains(mBookingSession.selectedPaymentMethod)){
                mBookingService.commit(mBookingSession, false);
                mBookingService.getBookingFromState(mBookingSession);
            }

        } catch (SoapFaultException soapFaultException) {
            // A SOAP fault skips the remaining steps, and the listener is then not called.
            mSoapFaultException = soapFaultException;
        } catch (Exception exception) {
            mException = exception;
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
            if (mListener != null) {
                mListener.onComplete(mActivity);
            }
        }
    }

}
