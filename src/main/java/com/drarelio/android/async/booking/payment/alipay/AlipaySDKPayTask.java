/*
 * Runs the Alipay payment for a booking. In the background it commits the booking with the captcha
 * token and reloads it to get a record locator. It then prepares the payment method for the
 * booking currency, builds the order string and passes it to the Alipay SDK PayTask. On the UI
 * thread it parses the SDK's result string. A success status whose result also verifies starts
 * AlipayAddPaymentTask, and any other status shows the retry dialog.
 */
package com.drarelio.android.async.booking.payment.alipay;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarelio.android.R;
import com.drarelio.android.async.TaskFactory;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.booking.helper.payment.alipay.AlipayHelper;
import com.drarelio.android.booking.helper.payment.alipay.PayResult;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;

import logging.AppLogger;

import java.math.BigDecimal;

public class AlipaySDKPayTask extends BasePaymentTask<Void, Void, String> {

    private String mToken;
    /**
     * The record locator, read after the commit. When it is null, doInBackground returns null
     * without calling the SDK.
     */
    private String pnr;

    public AlipaySDKPayTask(BaseFlowFragment fragment, String token) {
        super(fragment);
        this.mToken = token;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            mBookingService.commitWithCaptcha(mBookingSession, false, mToken);
            mBookingService.getBookingFromState(mBookingSession);
            pnr = mBookingSession.getBooking().getRecordLocator();
            if (pnr == null) {
                return null;
            }
            TaskFactory factory = new TaskFactory();
            factory.prePayment(mBookingService, mBookingSession, AlipayHelper.getMethodCode(mBookingSession.getBooking().getCurrencyCode()));

            // This fee for the session's selected payment method is the amount placed in the order
            // info.
            BigDecimal totalFee = mBookingSession.getPaymentFee(mBookingSession.selectedPaymentMethod);
            PayTask alipay = new PayTask(mFlowFragment.getActivity());
            String orderInfo = AlipayHelper.getPayInfo(mBookingSession.getBooking(), totalFee);
            AppLogger.log("Alipay payInfo = " + orderInfo);

            // PayTask.pay blocks while the user completes payment in the SDK, which is why it is
            // called here, off the UI thread.
            return alipay.pay(orderInfo);

        } catch (Exception e) {
            // Every failure here, SOAP faults included, is stored in mException.
            mException = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String strRet) {
        super.onPostExecute(strRet);

        if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            PayResult payResult = new PayResult(strRet);
            String resultStatus = payResult.getResultStatus();
            AppLogger.log("Alipay PayResult = " + payResult.toString());

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // Verification checks the SDK result text. If it fails, only a Crashlytics report
                // is recorded.
                boolean isPaidSuccess = payResult.verify(payResult.getResult());

                if (isPaidSuccess) {
                    new AlipayAddPaymentTask(mFlowFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Alipay PK Verify failed."));
                }

            } else {
                showRetryDialog(mFlowFragment.getString(R.string.error_payment_declined_try_again));
            }
        }

    }

}
