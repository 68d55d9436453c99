/*
 * Finishes a booking after a payment, all on a worker thread. It saves the booking locally, queues
 * an SMS notice when one was chosen during a new booking, posts the transaction, subscribes the
 * contact to the newsletter when chosen, and logs the session out. Any failure stops the remaining
 * steps but is only logged. onPostExecute always moves the flow to the next step and records a
 * purchase for analytics.
 */
package com.drarelio.android.async.booking.payment.unionpay;

import com.drarelio.android.HKApplication;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.booking.helper.SaveBookingHelper;
import com.drarelio.android.booking.helper.queue.QueueHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dependencies.helper.NewsLetterHelper;
import com.drarelio.android.dependencies.helper.SMSHelper;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.helper.Helper;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.queue.CommitBookingQueueRequest;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsTracker;

import java.math.BigDecimal;

public class WorldPayPostCommitTask extends BasePaymentTask<Void, Void, Payment> {

    private BigDecimal balanceDue = BigDecimal.ZERO;

    public WorldPayPostCommitTask(BaseFlowFragment fragment) {
        super(fragment);
    }

    /**
     * Maps the session's flow type to an analytics flow name; check-in, add-on changes, and flight
     * or passenger changes each get their own name, and every other flow type counts as booking.
     */
    private String getFlow() {
        String flow;
        if (mBookingSession.getFlowType() == FlowType.CHECKIN) {
            flow = AnalyticsFlowNames.CHECK_IN.getValue();

        } else if (mBookingSession.getFlowType() == FlowType.MMB_CHANGE_ADDONS) {
            flow = AnalyticsFlowNames.MANAGE_BOOKING.getValue();

        } else if (mBookingSession.getFlowType() == FlowType.MMB_CHANGE_Flight
                || mBookingSession.getFlowType() == FlowType.MMB_CHANGE_PASSENGER) {
            flow = AnalyticsFlowNames.CHANGE_FLIGHT.getValue();

        } else {
            flow = AnalyticsFlowNames.BOOKING.getValue();
        }
        return flow;
    }

    @Override
    protected Payment doInBackground(Void... voids) {
        try {
            SaveBookingHelper.saveBooking(mBookingSession.getBooking());
            // Held in a field so onPostExecute can pass it to trackPurchase; it stays zero if
            // saving fails first, and a null from the booking sum is sent as 0.
            balanceDue = mBookingSession.getBooking().getBookingSum().getAuthorizedBalanceDue();

            if (mBookingSession.getFlowType() == FlowType.BOOKING && SMSHelper.isSMSSelected(mBookingSession)) {
                CommitBookingQueueRequest commitBookingQueueRequest = QueueHelper.getCommitBookingQueueRequest("SMS", mBookingSession.getBooking().getRecordLocator());
                mBookingService.commitBookingQueue(mBookingSession.getSignature(), commitBookingQueueRequest);
            }
            // The last argument is true for every flow except a new booking.
            mBookingService.postTransaction(mBookingSession, "UC", HKApplication.getInstance().getLocation(), mBookingSession.getFlowType() != FlowType.BOOKING ? true : false);
            if (NewsLetterHelper.isNewsLetterSubscribed(mBookingSession)) {
                mBookingService.subscribeNewsLetter(mBookingSession.getBooking().getEmailAddress(), NewsLetterHelper.getFirstName(mBookingSession),
                        NewsLetterHelper.getLastName(mBookingSession), Helper.getBookingContactCultureCode());
            }
            mBookingService.logout(mBookingSession);
        } catch (SoapFaultException soapFaultException) {
            mSoapFaultException = soapFaultException;
        } catch (Exception exception) {
            mException = exception;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Payment payment) {
        super.onPostExecute(payment);
        if (mSoapFaultException != null) {
            logSoapException();
        } else if (mException != null) {
            logException();
        }
        // Runs whether or not the background steps failed, so errors never stop the flow from
        // advancing.
        mFlowFragment.goNextStep();
        AnalyticsTracker.getInstance().trackPurchase(getFlow(), balanceDue != null ? balanceDue.doubleValue() : 0, mBookingSession.getBooking(), mFlowFragment.getDefaultAnalyticsExtras(mBookingSession));
    }
}
