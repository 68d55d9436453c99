/*
 * Prepares and commits a booking for the UC payment route in the background, reads back the record
 * locator, and builds the request URL that onPostExecute opens in WorldpayDialogFragment. The
 * steps run in a fixed order: pre-payment, commit with the captcha token, reload from state, then
 * the URL. An exception at any step stops the rest and is shown through handleException.
 */
package com.drarelio.android.async.booking.payment.unionpay;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarelio.android.R;
import com.drarelio.android.async.TaskFactory;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.booking.helper.payment.unionpay.UnionPayHelper;
import com.drarelio.android.dialog.TMAAlertDialog;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.fragments.booking.payment.worldpay.WorldpayDialogFragment;

public class UnionPayTask extends BasePaymentTask<Void, Void, String> {

    private String mToken;
    private boolean isSellInsuranceFailed = false;
    private String pnr;
    public UnionPayTask(BaseFlowFragment fragment, String token) {
        super(fragment);
        this.mToken = token;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String softErrorMsg = null;
        try {
            TaskFactory taskFactory = new TaskFactory();
            taskFactory.prePayment(mBookingService, mBookingSession, "UC");
            mBookingService.commitWithCaptcha(mBookingSession, false, mToken);

            // The reload after the commit puts the booking, with its record locator, into the
            // session before the locator is read on the next line.
            mBookingService.getBookingFromState(mBookingSession);
            pnr = mBookingSession.getBooking().getRecordLocator();
            // Without a record locator no URL is built and null is returned, which leads to the
            // declined retry dialog.
            if (null == pnr) return softErrorMsg;
            softErrorMsg = UnionPayHelper.getWorldpayRequestURL(pnr);
        } catch (Exception exception) {
           mException = exception;
        }
        return softErrorMsg;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else if (result != null) {
            WorldpayDialogFragment.ShowDialog(mFlowFragment,result);
        } else if (isSellInsuranceFailed) {
            TMAAlertDialog infoAlertDialog;
            infoAlertDialog = new TMAAlertDialog(mFlowFragment.getActivity(), mFlowFragment.getString(R.string.error_generic_title),
                    mFlowFragment.getString(R.string.error_sell_insurance_failed), null);
            infoAlertDialog.show();
            FirebaseCrashlytics.getInstance().recordException(new Exception("Sell UnionPay Insurance Error: "+pnr));
        } else {
            showRetryDialog(mFlowFragment.getString(R.string.error_payment_declined_try_again));
        }
    }
}
