/*
 * Saves a contact on the booking, reloads the booking from state in the background, and then tells
 * an optional listener whether that succeeded. SOAP faults and other exceptions are stored and
 * sent to the inherited handlers instead of the listener, so the listener only ever receives true.
 * After a successful update it logs Boxever identity and contact-detail events for the payment
 * page.
 */
package com.drarelio.android.async.booking.payment.contact;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.models.passenger.LocContact;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.analyticsimplementation.TMAAnalyticsBoxeverMapping;
import com.drarelio.android.utils.boxever.Boxever;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class UpdateContactTask extends ProgressTask<Void, Void, Boolean> {

    public interface ContactUpdateListener {
        void contactUpdated(boolean success);
    }

    private ContactUpdateListener mListener;
    private LocContact mLocContact;
    private BookingSession mSession;
    private final boolean isAddressRequired;
    private BookingService mBookingService;

    public UpdateContactTask(BaseFlowFragment fragment, LocContact contact, ContactUpdateListener listener, boolean addressRequired) {
        super(fragment.getActivity());
        this.mBookingService = fragment.getBookingService();
        this.mSession = fragment.getBookingSession();
        this.mLocContact = contact;
        this.mListener = listener;
        isAddressRequired = addressRequired;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            mBookingService.updateContact(mSession, mLocContact, isAddressRequired);
            // Reloads so the session's booking reflects the saved contact before the listener and
            // the Boxever events read it.
            mBookingService.getBookingFromState(mSession);

            return true;
        } catch (SoapFaultException soapFaultException) {
            mSoapFaultException = soapFaultException;
        } catch (Exception exception) {
            mException = exception;
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if(mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            if (mListener != null) {
                mListener.contactUpdated(success);
            }

            // Boxever failures are caught and printed, so an analytics error cannot affect an
            // update already reported to the listener.
            try {
                // The identity event is sent before the contact-detail event, and both are built
                // from the session's booking.
                Boxever.getInstance().logEvent(HKEAnalyticsPage.PAYMENT.name(),
                        TMAAnalyticsBoxeverMapping.generateIdentityRequest(HKEAnalyticsPage.PAYMENT.name(), mSession.getBooking()));

                Boxever.getInstance().logEvent(HKEAnalyticsPage.PAYMENT.name(),
                        TMAAnalyticsBoxeverMapping.generateContactDetailRequest(HKEAnalyticsPage.PAYMENT.name(), mSession.getBooking()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
