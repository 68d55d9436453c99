/*
 * Sends an already-built Payment to the booking service as an in-process payment on a background
 * thread, then on the main thread either starts CommitTask or reports the failure. doInBackground
 * stores any exception in a field instead of throwing it. onPostExecute then reads those fields in
 * a fixed order (validation error, SOAP fault, other error) and only then looks at the result.
 */
package com.drarelio.android.async.booking.payment.creditcard;

import android.os.AsyncTask;

import com.drarelio.android.R;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.booking.exception.PaymentValidationException;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class AddInProcessPaymentToBookingTask extends BasePaymentTask<Void, Void, Payment> {

    private Payment mPayment;
    private PaymentValidationException mPaymentValidationException;

    public AddInProcessPaymentToBookingTask(BaseFlowFragment fragment, Payment payment) {

        super(fragment);
        mPayment = payment;
    }

    @Override
    protected Payment doInBackground(Void... params) {
        try {
            return mBookingService.addInProcessPaymentToBooking(mBookingSession.getSignature(), mPayment, null, null, null);
        } catch (PaymentValidationException e) {
            // A validation failure gets a retry dialog instead of the shared SOAP or generic error
            // handling used for the other two fields.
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

        if (mPaymentValidationException != null) {
            showRetryDialog(R.string.error_during_payment_try_again);
        } else if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            // Commit only when the service returned a payment that reports itself as added to
            // state; a null result with no stored exception still ends in the retry dialog.
            if (payment != null && payment.getPaymentAddedToState()) {
                new CommitTask(mFlowFragment, payment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                showRetryDialog(R.string.error_during_payment_try_again);
            }
        }
    }

}
