/*
 * Runs a payment page in a full-screen dialog and acts on the outcome the web view reports.
 * ShowDialog must be used to create the dialog, since it sets the flow fragment and URL as plain
 * fields. A fragment recreated by the framework gets neither field, so loadWebView dismisses it at
 * once. onCreateView finds the web view, then onActivityCreated loads it. Success and pending
 * start WorldPayPostCommitTask, while failure, error and the cancel button start the payment-retry
 * flow.
 */
package com.drarelio.android.fragments.booking.payment.worldpay;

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
import com.drarelio.android.async.booking.payment.unionpay.WorldPayPostCommitTask;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;
import com.drarelio.android.dialog.BaseDialogFragmentFullScreen;
import com.drarelio.android.dialog.paymentretry.TMAPaymentRetryDialog;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.utils.hide.HideUtil;

import logging.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class WorldpayDialogFragment extends BaseDialogFragmentFullScreen {

    /**
     * Passed to the web view in loadWebView, which calls exactly one of these once it reaches a
     * result URL, or onError on a load or SSL error.
     */
    WorldpayListener mListener = new WorldpayListener() {

        @Override
        public void onError() {
            // Runs before dismissal, so the getActivity() check inside showFailedDialog is made
            // while the dialog is still attached.
            showFailedDialog();
            dismissDialogFragment();
        }

        @Override
        public void onSuccess() {
            FirebaseCrashlytics.getInstance().log("success");
            dismissDialogFragment();
            // Success and pending take the same path: close the dialog, then run the post-commit
            // task for the same flow fragment on the thread-pool executor.
            new WorldPayPostCommitTask(mFlowFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onPending() {
            FirebaseCrashlytics.getInstance().log("pending");
            dismissDialogFragment();
            new WorldPayPostCommitTask(mFlowFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onFailure() {
            FirebaseCrashlytics.getInstance().log("failure");
            showFailedDialog();
            dismissDialogFragment();
        }
    };
    private BaseFlowFragment mFlowFragment;
    private WorldpayWebView mWebView;
    private String mUrl;

    /**
     * Creates and shows worldpay booking dialog fragment.
     * @param fragment container fragment
     */
    public static void ShowDialog(BaseFlowFragment fragment, String url) {
        WorldpayDialogFragment dialog = new WorldpayDialogFragment();
        // Set directly rather than through arguments, so only an instance made here has them.
        dialog.mFlowFragment = fragment;
        dialog.mUrl = url;
        BaseDialogFragmentFixedSize.showBookingDialogFragment(fragment.getFragmentManager(), dialog);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.payment_unionpay);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mWebView is already set, because onCreateView runs before onActivityCreated.
        loadWebView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_worldpay, container, false);

        mWebView = (WorldpayWebView) view.findViewById(R.id.worldpay_webview);
        // Turns zoom back on after WorldpayWebView.init() switched the built-in controls off.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);

        return view;
    }

    @Override
    protected void onDoneButtonClick() {
        // A user cancel is treated like a declined payment and offers the retry dialog before the
        // base close handling.
        showFailedDialog();
        super.onDoneButtonClick();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView doneButton = (TextView)view.findViewById(R.id.dialog_btn_done);
        doneButton.setText(R.string.payment_3d_secure_cancel);
    }

    private void loadWebView() {
        // Any missing input, including a session with no booking, closes the dialog without
        // loading anything.
        if (mFlowFragment == null || mUrl == null || mFlowFragment.getBookingSession().getBooking() == null) {
            dismissDialogFragment();
            return;
        }

        if (mListener != null) {
            mWebView.setListener(mListener);
        }

        // Clears every cookie in the app-wide store before the payment page starts.
        CookieManager.getInstance().removeAllCookie();

        AppLogger.log(mUrl);

        Map<String, String> headers = new HashMap<>();
        // The header is sent only with this first request, because WorldpayWebView reloads later
        // navigations with no extra headers.
        headers.put("Authorization", new HideUtil().getAuthorizationKey());

        mWebView.loadUrl(mUrl, headers);
        // From here on, back presses and outside taps no longer close the dialog.
        setCancelable(false);
    }


    /**
     * Does nothing once detached; otherwise runs the retry task for the flow fragment and, when it
     * completes, shows the declined-payment retry dialog on the activity it returns.
     */
    public void showFailedDialog() {
        if (getActivity() != null) {
            new HandlePaymentRetryTask(mFlowFragment, new HandlePaymentRetryTask.OnRetryHandleListener() {
                @Override
                public void onComplete(Activity activity) {
                    new TMAPaymentRetryDialog(activity, activity.getString(R.string.app_name), activity.getString(R.string.error_payment_declined_try_again), null).show();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void testWithDadSSLUrls() {
        if (mListener != null) {
            mWebView.setListener(mListener);
        }

        CookieManager.getInstance().removeAllCookie();

        mWebView.loadUrl("https://expired.badssl.com/");
    }
}
