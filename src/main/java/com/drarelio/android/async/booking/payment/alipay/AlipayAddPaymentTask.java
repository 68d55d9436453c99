/*
 * Adds an Alipay payment to the booking and, when the service reports it added to state, hands it
 * to CommitTask to commit. Before calling the service it sends payment analytics for the current
 * flow and a Boxever confirm event. doInBackground captures validation errors, SOAP faults and
 * other exceptions separately, and onPostExecute checks them in that order.
 */
package com.drarelio.android.async.booking.payment.alipay;

import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarelio.android.R;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.async.booking.payment.creditcard.CommitTask;
import com.drarelio.android.booking.exception.PaymentValidationException;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.analyticsimplementation.TMAAnalyticsBoxeverMapping;
import com.drarelio.android.utils.boxever.Boxever;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsTracker;
import logging.AppLogger;

public class AlipayAddPaymentTask extends BasePaymentTask<Void, Void, Payment> {

    /**
     * Set only when addAlipayPayment throws a validation error. It leads to a retry dialog plus a
     * Crashlytics and log report, rather than to the inherited handlers.
     */
    private PaymentValidationException mPaymentValidationException;

    public AlipayAddPaymentTask(BaseFlowFragment fragment) {
        super(fragment);
    }

    /**
     * Maps the session's flow type to an analytics flow name. CHECKIN maps to check-in,
     * MMB_CHANGE_ADDONS to manage booking, and the flight or passenger change types to change
     * flight. Any other type maps to booking.
     */
    private String getFlow() {
        if (mBookingSession.getFlowType() == FlowType.CHECKIN) {
            return AnalyticsFlowNames.CHECK_IN.getValue();
        } else if (mBookingSession.getFlowType() == FlowType.MMB_CHANGE_ADDONS) {
            return AnalyticsFlowNames.MANAGE_BOOKING.getValue();
        } else if (mBookingSession.getFlowType() == FlowType.MMB_CHANGE_Flight
                || mBookingSession.getFlowType() == FlowType.MMB_CHANGE_PASSENGER) {
            return AnalyticsFlowNames.CHANGE_FLIGHT.getValue();
        } else {
            return AnalyticsFlowNames.BOOKING.getValue();
        }
    }

    @Override
    protected Payment doInBackground(Void... params) {

        try {
            // Analytics run first, so if tracking throws, no payment is added and the failure is
            // stored in mException.
            AnalyticsTracker.getInstance().trackPayment(getFlow(), mBookingSession.getBooking(), mFlowFragment.getDefaultAnalyticsExtras(mBookingSession));

            Boxever.getInstance().logEvent(HKEAnalyticsPage.PAYMENT.name(),
                    TMAAnalyticsBoxeverMapping.generateConfirmRequest(HKEAnalyticsPage.PAYMENT.name(), mBookingSession));

            return mBookingService.addAlipayPayment(mBookingSession);
        } catch (PaymentValidationException p) {
            mPaymentValidationException = p;
        } catch (SoapFaultException e) {
            mSoapFaultException = e;
        } catch (Exception e) {
            mException = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Payment result) {
        super.onPostExecute(result);

        if (mPaymentValidationException != null) {
            showRetryDialog(R.string.error_payment_declined_try_again);
            FirebaseCrashlytics.getInstance().recordException(new Exception("Alipay AddPayment: " + mPaymentValidationException.getPaymentValidationErrors()));
            AppLogger.log("Alipay AddPayment: " + mPaymentValidationException.getPaymentValidationErrors());
        } else if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            // A null result, or one not added to state, is treated as declined, just like a
            // validation error, and shows the retry dialog.
            if (result != null && result.getPaymentAddedToState()) {
                new CommitTask(mFlowFragment, result)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                showRetryDialog(R.string.error_payment_declined_try_again);
            }
        }
    }

}
