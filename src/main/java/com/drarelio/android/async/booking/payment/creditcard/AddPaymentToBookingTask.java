/*
 * Adds the user's card payment to the current booking in the background, then decides on the main
 * thread whether to commit, show a 3-D Secure v1 dialog or ask the user to retry. doInBackground
 * tracks analytics and refreshes the booking from state before adding the payment. With Cardinal
 * payment field parameters, as CardinalTDSTask passes them, it calls addPayment; otherwise it
 * calls addPaymentWithoutCardinal, which also settles a DCC offer when the service asks for one.
 * Failures are stored in exception fields rather than thrown, and onPostExecute checks them before
 * the returned payment. isCallCommit is set during the background run and read in onPostExecute.
 */
package com.drarelio.android.async.booking.payment.creditcard;

import android.os.AsyncTask;

import com.drarelio.android.R;
import com.drarelio.android.async.TaskFactory;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.booking.exception.PaymentValidationException;
import com.drarelio.android.booking.form.PaymentForm;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dependencies.helper.InsuranceHelper;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.fragments.booking.payment.tds.TDSv1DialogFragment;
import com.drarelio.android.helper.AdobeHelper;
import com.drarelio.android.models.json.CardinalCmpiLookupResponse;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.analyticsimplementation.TMAAnalyticsBoxeverMapping;
import com.drarelio.android.utils.boxever.Boxever;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.analytics.core.tracking.AnalyticsTracker;
import shared.analytics.core.tracking.AnalyticsFlowNames;

public class AddPaymentToBookingTask extends BasePaymentTask<Void, Void, Payment> {

    private PaymentForm mForm;
    /**
     * Set to true only when the booking needs no payment (no insurance selected and a balance due
     * of zero or less); reset to false at the start of each background run.
     */
    private boolean isCallCommit;
    private PaymentValidationException mPaymentValidationException;
    /**
     * Null selects the non-Cardinal path in doInBackground and enables the 3-D Secure v1 check in
     * onPostExecute; the three-argument constructor supplies values from a Cardinal lookup.
     */
    private CardinalCmpiLookupResponse.NavitairePaymentFieldParameters paymentFieldParameters;

    public AddPaymentToBookingTask(BaseFlowFragment fragment, PaymentForm form) {
        super(fragment);
        mForm = form;
        paymentFieldParameters = null;
    }

    public AddPaymentToBookingTask(BaseFlowFragment fragment, PaymentForm form, CardinalCmpiLookupResponse.NavitairePaymentFieldParameters paymentFieldParameters) {
        super(fragment);
        mForm = form;
        this.paymentFieldParameters = paymentFieldParameters;
    }

    /**
     * Cardinal path: exceptions propagate to doInBackground's catch blocks. After the zero-balance
     * check it runs prePayment for the form's method code. It then either accepts the DCC offer
     * held in the form or adds a plain payment, and both calls carry the Cardinal parameters.
     */
    private Payment addPayment() throws Exception {
        Payment payment;
        if (!InsuranceHelper.isInsuranceSelected(mBookingSession) && mBookingSession.getBooking().getBookingSum().getBalanceDue().intValue() <= 0) {
            isCallCommit = true;
            return null;
        }
        new TaskFactory().prePayment(mBookingService, mBookingSession, mForm.methodCode);

        if (mForm.dccStatus == PaymentForm.DCC_STATUS.Accept) {
            // Marks the form's stored DCC offer as accepted before it is sent with acceptDCCOffer.
            mForm.dccPayment.getDCC().DCCStatus_2 = NavitaireEnums.DCCStatus.DCCOfferAccepted;
            payment = mBookingService.acceptDCCOffer(mBookingSession.getSignature(), mForm.dccPayment, paymentFieldParameters, mForm, mBookingSession.getBooking());
        } else {
            payment = mBookingService.addPayment(mBookingSession, mForm, paymentFieldParameters);
        }
        return payment;
    }

    /**
     * Non-Cardinal path. It catches every exception itself and stores it in the matching field, so
     * it returns null on failure and doInBackground's catch blocks never see errors raised here.
     */
    private Payment addPaymentWithoutCardinal() {
        try {
            if (InsuranceHelper.isInsuranceSelected(mBookingSession) || mBookingSession.getBooking().getBookingSum().getBalanceDue().intValue() > 0) {
                new TaskFactory().prePayment(mBookingService, mBookingSession, mForm.methodCode);

                Payment payment = mBookingService.addPayment(mBookingSession, mForm, null);

                // A payment not yet added to state with DCC applicable needs a follow-up call
                // whose result replaces it. If MCP is selected, DCC is marked not offered;
                // otherwise the form's DCC status picks accept, reject or not offered.
                if (payment != null && !payment.getPaymentAddedToState() && payment.getDCC() != null && payment.getDCC().ValidationDCCApplicable) {
                    if (mForm.isMCPSelected) {
                        return mBookingService.dccNotOffered(mBookingSession.getSignature());
                    } else {
                        if (mForm.dccStatus == PaymentForm.DCC_STATUS.Accept) {
                            return mBookingService.acceptDCCOffer(mBookingSession.getSignature(), null, null, null, null);
                        } else if (mForm.dccStatus == PaymentForm.DCC_STATUS.Reject) {
                            return mBookingService.rejectDCCOffer(mBookingSession.getSignature());
                        } else {
                            return mBookingService.dccNotOffered(mBookingSession.getSignature());
                        }
                    }
                } else {
                    return payment;
                }
            } else {
                isCallCommit = true;
                return null;
            }
        } catch (Exception e) {
            // Exceptions here are printed and stored in the matching field, which onPostExecute
            // handles.
            e.printStackTrace();
            if (e instanceof PaymentValidationException) {
                mPaymentValidationException = (PaymentValidationException) e;
            } else if (e instanceof SoapFaultException) {
                mSoapFaultException = (SoapFaultException) e;
            } else {
                mException = e;
            }
        }
        return null;
    }

    /**
     * Maps the session flow type to an analytics flow name; any type not listed, including null,
     * is reported as BOOKING.
     */
    private String getFlow() {
        if (mBookingSession.getFlowType() == FlowType.CHECKIN) {
            return AnalyticsFlowNames.CHECK_IN.getValue();
        } else if (mBookingSession.getFlowType() == FlowType.MMB_CHANGE_ADDONS) {
            return AnalyticsFlowNames.MANAGE_BOOKING.getValue();
        } else if (mBookingSession.getFlowType() == FlowType.MMB_CHANGE_Flight || mBookingSession.getFlowType() == FlowType.MMB_CHANGE_PASSENGER) {
            return AnalyticsFlowNames.CHANGE_FLIGHT.getValue();
        } else {
            return AnalyticsFlowNames.BOOKING.getValue();
        }
    }

    @Override
    protected Payment doInBackground(Void... params) {
        try {
            AnalyticsTracker.getInstance().trackPayment(getFlow(),
                    mBookingSession.getBooking(),
                    mFlowFragment.getDefaultAnalyticsExtras(mBookingSession));

            isCallCommit = false;
            // refresh the current booking
            mBookingService.getBookingFromState(mBookingSession);
            Boxever.getInstance().logEvent(HKEAnalyticsPage.PAYMENT.name(),
                    TMAAnalyticsBoxeverMapping.generateConfirmRequest(HKEAnalyticsPage.PAYMENT.name(), mBookingSession));

            // Payment field parameters exist only when the task was built from a Cardinal lookup
            // via the three-argument constructor.
            if (paymentFieldParameters != null) {
                return addPayment();
            } else {
                return addPaymentWithoutCardinal();
            }

        }  catch (PaymentValidationException e) {
            mPaymentValidationException = e;
        } catch (SoapFaultException e) {
            mSoapFaultException = e;
        } catch (Exception e) {
            mException = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Payment payment) {
        super.onPostExecute(payment);

        // Stored exceptions take priority over the result, and only the first non-null field is
        // handled.
        if (mPaymentValidationException != null) {
            showRetryDialog(R.string.error_during_payment_try_again);
        } else if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            // Commit directly only when isCallCommit is set and a payment was returned.
            if (isCallCommit && payment != null) {
                new CommitTask(mFlowFragment, payment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (paymentFieldParameters == null && payment != null && !payment.getPaymentAddedToState()
                    && payment.getThreeDSecure() != null && payment.getThreeDSecure().ValidationTDSApplicable) {
                // 3-D Secure v1 validation required - show TDS dialog
                AdobeHelper.sendAdobeTrackData("Payment", mFlowFragment.getBookingSession(), mFlowFragment.getBookingSession().getCartHelper(), false);
                // From here the dialog takes over with the returned payment; this task starts no
                // commit on this branch.
                TDSv1DialogFragment.ShowDialog(mFlowFragment, payment);
            } else {
                // Fallback for the Cardinal path and for payments needing no extra validation:
                // commit once the payment is in state, otherwise offer a retry.
                if (payment != null && payment.getPaymentAddedToState()) {
                    new CommitTask(mFlowFragment, payment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    showRetryDialog(R.string.error_during_payment_try_again);
                }
            }
        }
    }
}
