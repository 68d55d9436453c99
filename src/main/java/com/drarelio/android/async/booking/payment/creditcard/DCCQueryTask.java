/*
 * Queries the booking service in the background, once per supplied card expiry date, and hands the
 * first payment whose DCC flag is set to the listener on the UI thread. The constructor pulls
 * service and session from the fragment, so the fragment must already be attached to an activity.
 * Failures are only logged, and a null result, a cancellation or a missing listener all end
 * silently, so callers see nothing unless DCC applies.
 */
package com.drarelio.android.async.booking.payment.creditcard;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.booking.DCCQueryResponse;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import java.math.BigDecimal;

public class DCCQueryTask extends ProgressTask<String, Void, Payment> {

    private BookingService mBookingService;
    private BookingSession mBookingSession;
    private BaseFlowFragment mFragment;
    private BigDecimal mBalanceDue;
    private String mCardNumber;
    private OnDccApplicableListener mListener;

    public interface OnDccApplicableListener {
        void dccApplicable(Payment payment);
    }

    public DCCQueryTask(BaseFlowFragment fragment, String cardNumber, BigDecimal balanceDue, OnDccApplicableListener listener) {
        super(fragment.getActivity());
        // Runs without a progress dialog, so the query gives no visible sign while it runs.
        setShowProgressDialog(false);
        this.mFragment = fragment;
        mBookingService = fragment.getBookingService();
        mBookingSession = fragment.getBookingSession();
        mCardNumber = cardNumber;
        mBalanceDue = balanceDue;
        mListener = listener;
    }

    /**
     * True only when the payment, its DCC part and that part's ValidationDCCApplicable flag are
     * all present and set; a null anywhere along the chain yields false.
     */
    private boolean isDCCApplicable(Payment payment) {
        if (payment == null ||
                payment.getDCC() == null ||
                !payment.getDCC().ValidationDCCApplicable) {
            return false;
        }
        return true;
    }

    @Override
    protected Payment doInBackground(String... expDates) {
        try {
            // A null or empty expiry list skips the query and falls through to return null.
            if (expDates == null || expDates.length <= 0) {
            } else {
                String currencyCode = mBookingSession.getBooking().getCurrencyCode();
                Payment payment = null;
                DCCQueryResponse dccQueryResponse = null;
                // Dates are tried in the given order; with dates A and B, if A's response is
                // applicable then B is never queried, and if neither is, the still-null payment is
                // returned.
                for (String expDate : expDates) {
                    if (isCancelled()) {
                        return null;
                    }
                    dccQueryResponse = mBookingService.dccQuery(mBookingSession, mCardNumber, expDate, currencyCode, mBalanceDue);
                    if (dccQueryResponse != null && dccQueryResponse.getPayment() != null && isDCCApplicable(dccQueryResponse.getPayment())) {
                        payment = dccQueryResponse.getPayment();
                        break;
                    }
                }
                return payment;
            }

        } catch (SoapFaultException soapFaultException) {
            logSoapException(soapFaultException);

        } catch (Exception exception) {
            logException(exception);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Payment payment) {
        super.onPostExecute(payment);
        if (isCancelled()) {
            return;
        }
        if (payment != null) {
            if (mListener != null) {
                mListener.dccApplicable(payment);
            }
        }
    }
}
