/*
 * A WebView that runs the captcha page with JavaScript enabled and exposes a bridge object that
 * the page calls with the resulting token. A non-empty token is passed to the listener's
 * onSuccess, while an empty or null token, a main-frame load error or any SSL error is reported as
 * onError. Page start and finish events show and hide a booking progress dialog while loading.
 * Every constructor calls init, so the settings, bridge and client are in place before any URL is
 * loaded.
 */
package com.drarelio.android.fragments.booking.payment.captcha;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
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

/**
 * Uses Javascript within a web view to validate captcha.
 */
public class CaptchaWebView extends WebView {
    /**
     * Binds JavaScript with the java.
     */
    private static final String JS_NS = "TMAJS";

    /**
     * Progress Bar.
     */

    private BookingProgressDialog mProgressBar = new BookingProgressDialog(getContext());

    /**
     * Channel to the JavaScript response. It handles successful & error responses.
     */
    private CaptchaWebViewListener mListener;

    /**
     * Each constructor mirrors a WebView constructor and then calls init. The progress dialog
     * field is initialised before init runs, because field initialisers execute right after the
     * super constructor.
     */
    public CaptchaWebView(Context context) {
        super(context);
        init();
    }

    public CaptchaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaptchaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initialize with the JavaScript bindings, listeners and events.
     */
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        // DOM storage is enabled in addition to JavaScript, since the captcha page script may
        // depend on localStorage or sessionStorage.
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient());

        // Binds JS callbacks with java
        addJavascriptInterface(new CaptchaJavaScript(), JS_NS);

        // The client below drives the progress dialog from page events and turns load and SSL
        // failures into listener errors.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                AppLogger.log("onLoadResource(): url = " + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.log("onPageFinished(): url = " + url);
                if (mProgressBar != null && mProgressBar.isShowing())
                    mProgressBar.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppLogger.log("onPageStarted(): url = " + url);
                // The progress dialog is shown only if it is not already up, because redirects can
                // fire onPageStarted several times before one onPageFinished.
                if (mProgressBar != null && !mProgressBar.isShowing())
                    mProgressBar.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppLogger.log("onReceivedError(): " + description);
                // This older overload is also reached from the newer one for main-frame failures,
                // so both paths report through here, and an error with no listener set is only
                // logged.
                if (mListener != null) {
                    // Will force the captcha to fail.
                    mListener.onError();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On API 23 and up this overload fires for any failing resource, not only the main
                // page, so only a main-frame failure is passed on to fail the captcha.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SSL handler is cancelled first, which stops the load, and the error is
                // reported before logging. An exception is recorded only when the error carries a
                // certificate with an issued-to name.
                handleSslError(handler, error);
                AppLogger.log("onReceivedSslError(): " + error);
                if (error != null && error.getCertificate() != null && error.getCertificate().getIssuedTo() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Captcha onReceivedSslError() " + error.toString()));
                }
            }
        });
    }

    /**
     * Webview notifies the listener with the results.
     *
     * @param listener The listener interface.
     */
    public void setListener(CaptchaWebViewListener listener) {
        mListener = listener;
    }

    /**
     * Whatever the page passes decides the outcome: null or "" gives onError, and any other string
     * is forwarded as the token. Without a listener, the result is dropped.
     */
    private void completeValidation(String token) {
        if (mListener != null) {
            if (TextUtils.isEmpty(token)) {
                mListener.onError();
            } else {
                mListener.onSuccess(token);
            }
        }
    }

    private void handleSslError(SslErrorHandler handler, SslError error) {
        // Cancelling refuses the certificate for this request, so the page never loads over a
        // failing connection, and the listener is told the captcha failed.
        handler.cancel();
        if (mListener != null) {
            mListener.onError();
        }
    }

    /**
     * Receives the captcha token from the page's JavaScript.
     */
    private class CaptchaJavaScript {
        /**
         * The page reaches this method as TMAJS.processCaptcha(token) under the name registered in
         * init. WebView calls JavascriptInterface methods on a background thread, not the main
         * thread, so the listener callbacks made from here arrive off the UI thread.
         */
        @JavascriptInterface
        public void processCaptcha(String token) {
            completeValidation(token);
        }
    }
}
