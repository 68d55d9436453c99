/*
 * Shows a fixed-size dialog that hosts a TDSv1WebView, renders the payment's stored PaReq HTML in
 * it, and sends the web view's outcome back into the booking flow. ShowDialog must be used to
 * create it, because it sets the flow fragment and payment that loadTDSWebView checks once the
 * activity exists. On success the returned PaRes is stored on the payment and
 * AddInProcessPaymentToBookingTask runs. Validation errors and the cancel button lead to the
 * payment retry dialog. A local AppWebServer is started on port 5000 in onStart and stopped in
 * onStop, so it lives while the dialog is visible.
 */
package com.drarelio.android.fragments.booking.payment.tds;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarelio.android.R;
import com.drarelio.android.async.booking.payment.HandlePaymentRetryTask;
import com.drarelio.android.async.booking.payment.creditcard.AddInProcessPaymentToBookingTask;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;
import com.drarelio.android.dialog.paymentretry.TMAPaymentRetryDialog;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.webserver.AppWebServer;
import com.pritarel.navitaire.booking.Payment;

import logging.AppLogger;

import java.io.IOException;

public class TDSv1DialogFragment extends BaseDialogFragmentFixedSize {

    /**
     * Receives the three outcomes of the web view; each one closes this dialog.
     */
    TDSv1WebView.TDSv1ValidationListener mTdsListener = new TDSv1WebView.TDSv1ValidationListener() {
        @Override
        public void onValidationError() {
            // The retry dialog is requested before dismissal while the fragment is still attached,
            // since showTDSFailedDialog does nothing without an activity.
            showTDSFailedDialog();
            dismissDialogFragment();
        }

        @Override
        public void onValidationSuccess(String pares) {
            dismissDialogFragment();

            // The PaRes is put on the same payment object handed to the task below, so the booking
            // update carries the issuer's response.
            mPayment.getThreeDSecure().ValidationTDSPaRes = pares;
            new AddInProcessPaymentToBookingTask(mFlowFragment, mPayment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onUserCancelledSSL() {
            // Declining the SSL warning only closes the dialog, with no retry prompt, unlike the
            // error path.
            dismissDialogFragment();
        }
    };

    /**
     * Fields are assigned directly rather than through fragment arguments, so a fragment recreated
     * by the system has them null and loadTDSWebView dismisses it.
     */
    public static void ShowDialog(BaseFlowFragment flowFragment, Payment payment) {
        TDSv1DialogFragment fragment = new TDSv1DialogFragment();
        fragment.mFlowFragment = flowFragment;
        fragment.mPayment = payment;

        BaseDialogFragmentFixedSize.showBookingDialogFragment(flowFragment.getFragmentManager(), fragment);
    }

    private BaseFlowFragment mFlowFragment;
    private Payment mPayment;
    private TDSv1WebView mWebView;
    private AppWebServer mAppWebServer;

    @Override
    protected String getTitleText() {
        return getString(R.string.payment_3d_secure);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_tds_v1, container, false);

        mWebView = (TDSv1WebView) v.findViewById(R.id.tds_webview);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.dialog_btn_done)).setText(R.string.payment_3d_secure_cancel);
    }

    /**
     * The done button is relabelled as cancel in onViewCreated, so pressing it is treated as a
     * failed check: the retry dialog is shown, then the base class handles the click.
     */
    @Override
    protected void onDoneButtonClick() {
        showTDSFailedDialog();
        super.onDoneButtonClick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading waits until the activity exists because the web view and the dialog's context
        // must be ready.
        loadTDSWebView();
    }

    private void loadTDSWebView() {

        // Without a flow fragment, payment or booking there is nothing to validate against, so the
        // dialog closes at once.
        if (mFlowFragment == null || mPayment == null || mFlowFragment.getBookingSession().getBooking() == null) {
            dismissDialogFragment();
            return;
        }

        if (mTdsListener != null) {
            mWebView.setListener(mTdsListener);
        }

        // Cookies are cleared so no state from an earlier 3-D Secure session is sent to the
        // issuer's pages.
        CookieManager.getInstance().removeAllCookie();

        // The PaReq field holds a full HTML page that is loaded as content, not as a URL.
        String primaryPayload = mPayment.getThreeDSecure().ValidationTDSPaReq;
        AppLogger.log(primaryPayload);

        // This base URL is the one onPageStarted skips when recording the first real URL for crash
        // reports.
        mWebView.loadDataWithBaseURL("file:///android_asset/", primaryPayload, "text/html", "UTF-8", null);

        // Back press and outside taps are disabled so the dialog only closes through a listener
        // outcome or the cancel button.
        setCancelable(false);
    }

    private void testWithDadSSLUrls() {
        if (mTdsListener != null) {
            mWebView.setListener(mTdsListener);
        }

        CookieManager.getInstance().removeAllCookie();
        mWebView.loadUrl("https://expired.badssl.com/");
    }

    //Start the local webserver
    @Override
    public void onStart() {
        super.onStart();
        startWebServer();
    }

    //Shutdown the local webserver
    @Override
    public void onStop() {
        super.onStop();
        stopWebServer();
    }

    //Start the webserver on port "5000"
    private void startWebServer() {
        // Created lazily and kept, so a later onStart reuses the same server instance.
        if (mAppWebServer == null) {
            mAppWebServer = new AppWebServer();
        }
        // The isAlive check prevents a second start when onStart runs while the server is already
        // up.
        if (! mAppWebServer.isAlive()) {
            try {
                mAppWebServer.start(5000, false);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ioe);
            }
        }
    }

    //Stop the webserver
    private void stopWebServer() {
        if (mAppWebServer != null) {
            mAppWebServer.stop();
        }
    }

    /**
     * Runs HandlePaymentRetryTask for the flow fragment; when it completes, the retry dialog is
     * shown on the activity it returns.
     */
    public void showTDSFailedDialog()
    {
        if(getActivity() != null) {
            new HandlePaymentRetryTask(mFlowFragment, new HandlePaymentRetryTask.OnRetryHandleListener() {
                @Override
                public void onComplete(final Activity activity) {
                    // The activity may be gone or closing by the time the task finishes, so the
                    // dialog is shown only on a live one.
                    if(activity != null && !activity.isFinishing()) {
                        new TMAPaymentRetryDialog(activity,
                                activity.getString(R.string.error_3ds_title),
                                activity.getString(R.string.error_3ds_try_again),
                                null).show();
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
