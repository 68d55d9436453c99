/*
 * A WebView that runs a payment page with JavaScript and DOM storage enabled, showing a progress
 * dialog while pages load. It watches navigation for any URL under BaseUrl. The first such URL,
 * seen in shouldOverrideUrlLoading or onPageStarted, sets urlReturned and is mapped by prefix to
 * one listener callback. Load and SSL errors also dismiss the progress dialog and report onError.
 * setListener must be called before loading, or outcomes are dropped.
 */
package com.drarelio.android.fragments.booking.payment.worldpay;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarelio.android.dialog.progressdialog.BookingProgressDialog;

import logging.AppLogger;

@SuppressWarnings("deprecation")
public class WorldpayWebView extends WebView {

    /**
     * Prefix shared by every result URL; any URL starting with it counts as a result.
     */
    private static final String BaseUrl = "https://app-prod.airline.example/api/v2/worldpay/pay/redirect/";

    /**
     * Matched in the order success, pending, failure. For example, BaseUrl + "success?id=1" gives
     * onSuccess, while CancelURL matches none of the three and gives onError.
     */
    public static final String SuccessUrl = BaseUrl + "success";
    public static final String PendingURL = BaseUrl + "pending";
    public static final String FailureURL = BaseUrl + "failure";
    public static final String CancelURL = BaseUrl + "cancel";

    private WorldpayListener mListener;
    private WebViewClient webviewClient;

    /**
     * Default constructor
     *
     * @param context context
     */
    public WorldpayWebView(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs   attributes
     */
    public WorldpayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorldpayWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init();
    }

    /**
     * Instance initializers run after super(...) returns and before init(), so the dialog exists,
     * with the view's context, before the client can use it.
     */
    private BookingProgressDialog mProgressBar = new BookingProgressDialog(getContext());
    /**
     * One-shot flag that is never reset, so one view reports at most one result URL.
     */
    private boolean urlReturned = false;

    /**
     * Handles when any of the result pages loaded.
     *
     * @param url result url
     */
    private void onResultURLLoad(String url) {
        dismissProgress();
        if (mListener != null) {
            if (url.startsWith(WorldpayWebView.SuccessUrl)) {
                mListener.onSuccess();
            }
            else if (url.startsWith(WorldpayWebView.PendingURL)) {
                mListener.onPending();
            }
            else if (url.startsWith(WorldpayWebView.FailureURL)) {
                mListener.onFailure();
            } else {
                // Any other path under BaseUrl, including cancel, falls through to onError.
                mListener.onError();
            }
        }
    }

    private void dismissProgress() {
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webviewClient;
    }

    public void init() {
        WebSettings webSetting = getSettings();
        // The payment page needs scripts and DOM storage.
        webSetting.setJavaScriptEnabled(true);
        // Switched off here; the dialog fragment turns the controls back on after inflating the
        // view.
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDomStorageEnabled(true);

        setWebChromeClient(new WebChromeClient());

        webviewClient = new WebViewClient() {

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload forwards main-frame errors to the older one, so both error paths
                // report onError the same way.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppLogger.log("onReceivedError(): " + description);
                dismissProgress();
                if (mListener != null)
                    mListener.onError();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                AppLogger.log("onLoadResource(): url = " + url);
                // Halts the current load once any resource under BaseUrl is requested. The result
                // itself is reported by the navigation callbacks below.
                if (url.startsWith(BaseUrl)) {
                    stopLoading();
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                AppLogger.log("onReceivedSslError(): " + error);

                // Reads the certificate only when the whole chain is non-null, then records the
                // error text to Crashlytics.
                if (error != null && error.getCertificate() != null && error.getCertificate().getIssuedTo() != null) {
                    String errorCode = "" + error.getPrimaryError();
                    String cName = error.getCertificate().getIssuedTo().getCName();

                    FirebaseCrashlytics.getInstance().recordException(new Exception("onReceivedSslError() " + error.toString()));
                }
                // Cancelling means the page with the certificate error is not shown; the dialog
                // then handles it as onError.
                handler.cancel();
                dismissProgress();
                if (mListener != null)
                    mListener.onError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.log("shouldOverrideUrlLoading(): url = " + url);
                // Returning true keeps the view from loading the result URL.
                if (!urlReturned && url.startsWith(BaseUrl)) {
                    urlReturned = true;
                    onResultURLLoad(url);
                    return true;
                }

                if (url.startsWith("upwrp://")) {
                    return true;
                } else {
                    view.loadUrl(url, null);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.log("onPageFinished(): url = " + url);
                // Any finished page hides the progress dialog, whether it came from here or from a
                // result.
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppLogger.log("onPageStarted(): url = " + url);

                // After a result, later page starts neither show progress nor report again.
                if (urlReturned) return;

                // Covers result URLs that reach this callback without going through
                // shouldOverrideUrlLoading; the shared flag keeps the two paths from both
                // reporting.
                if (url.startsWith(BaseUrl)) {
                    urlReturned = true;
                    onResultURLLoad(url);
                } else {
                    // Checked first so a redirect chain does not show the dialog twice.
                    if (mProgressBar != null && !mProgressBar.isShowing()) {
                        mProgressBar.show();
                    }

                    super.onPageStarted(view, url, favicon);
                }
            }
        };

        setWebViewClient(webviewClient);
    }


    /**
     * Sets webview listener for webview loading result.
     *
     * @param listener listener
     */
    public void setListener(WorldpayListener listener) {
        // Replaces any earlier listener; null silences the callbacks.
        mListener = listener;
    }
}
