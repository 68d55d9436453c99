/*
 * WebView subclass that runs a 3-D Secure v1 challenge and reports its result. All three
 * constructors call init, which enables JavaScript, registers a JavaScript bridge and installs a
 * client that shows a progress dialog during loads. When a page finishes loading at TermUrl,
 * injected script passes the page's HTML back through the bridge. completeValidation then pulls
 * the PaRes input's value out with two regexes and hands it to the listener. Main-frame load
 * errors go to the listener as validation errors, and SSL errors ask the user whether to continue.
 */
package com.drarelio.android.fragments.booking.payment.tds;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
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
import com.drarelio.android.R;
import com.drarelio.android.dialog.TMADualButtonAlertDialog;
import com.drarelio.android.dialog.progressdialog.BookingProgressDialog;

import logging.AppLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TDSv1WebView extends WebView {
    /**
     * Compared with equals against the finished URL, so a redirect to this address with any extra
     * path or query would not trigger extraction.
     */
    public static final String TermUrl = "http://localhost:37372/";

    /**
     * Name under which TDSJavaScript is exposed to the page; the injected script calls
     * window.TDSJS.processHTML.
     */
    private static final String JS_NS = "TDSJS";
    private static final String TAG = "TDSv1WebView";
    private WebViewClient webviewClient;
    private TDSv1ValidationListener mListener;
    /**
     * Built from the view's context when the view is constructed, and shared by every page load.
     */
    private BookingProgressDialog mProgressBar = new BookingProgressDialog(getContext());
    /**
     * First real URL the view navigated to, kept only to label the crash report when no PaRes is
     * found.
     */
    private String mFirstUrl = null;

    /**
     * Captures the first whole input tag containing a space then name="PaRes" anywhere in the
     * HTML; DOTALL lets it span line breaks. For <input type="hidden" name="PaRes" value="abc">
     * group 1 is the entire tag.
     */
    private static Pattern paresFinder = Pattern.compile(".*?(<input[^<>]* name=\\\"PaRes\\\"[^<>]*>).*?", java.util.regex.Pattern.DOTALL);
    /**
     * Captures the text between the first space-prefixed value=" and the next double quote, so the
     * tag above yields abc.
     */
    private static Pattern valuePattern = Pattern.compile(".*? value=\\\"(.*?)\\\"", java.util.regex.Pattern.DOTALL);

    public TDSv1WebView(Context context) {
        super(context);
        init();
    }

    public TDSv1WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TDSv1WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns the client stored in init rather than querying the WebView, which only offers that
     * lookup on newer API levels.
     */
    @Override
    public WebViewClient getWebViewClient() {
        return webviewClient;
    }

    /**
     * An empty or null PaRes counts as failure and is also recorded in Crashlytics with mFirstUrl;
     * without a listener the result is dropped.
     */
    public void handlePaRes(String pares) {
        if (mListener != null) {
            if (TextUtils.isEmpty(pares)) {
                mListener.onValidationError();
                FirebaseCrashlytics.getInstance().recordException(new Exception("on3DSValidationError(): " + mFirstUrl));
            } else {
                mListener.onValidationSuccess(pares);
            }
        }
    }

    public void init() {
        WebSettings webSettings = getSettings();

        // JavaScript must be on for both the issuer's auto-submitting forms and the injected
        // javascript: URL that reads the page back.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        setWebChromeClient(new WebChromeClient());

        addJavascriptInterface(new TDSJavaScript(), JS_NS);

        webviewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppLogger.log("onPageStarted(): url = " + url);
                // The page loaded with loadDataWithBaseURL reports the asset base URL, so that one
                // is skipped and the next URL is kept.
                if (mFirstUrl == null && !"file:///android_asset/".equals(url)) {
                    mFirstUrl = url;
                }
                // Each page start shows the progress dialog unless it is already visible;
                // onPageFinished hides it.
                if (mProgressBar != null && ! mProgressBar.isShowing()) {
                    mProgressBar.show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppLogger.log(TAG, "onReceivedError(): " + description);

                if (mListener != null) {
                    mListener.onValidationError();
                }
            }

            @Override
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of sub-resources such as images or scripts are ignored; only the main
                // page failing ends the check.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.log("shouldOverrideUrlLoading(): url = " + url);
                // Returns the default, so the WebView loads every URL itself, including the final
                // redirect to TermUrl.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.log("onPageFinished(): url = " + url);
                //When ACS redirect back, load a new page to fetch the final HTML response
                if (url.equals(TermUrl)) {
                    //Return final HTML response
                    view.loadUrl(String.format("javascript:window.%s.processHTML" +
                            "(document.getElementsByTagName('html')[0].innerHTML);", JS_NS));
                }

                // Hidden after every finished page, including the TermUrl page whose extraction
                // runs asynchronously through the bridge.
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                AppLogger.log("onLoadResource(): url = " + url);
                super.onLoadResource(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The handler stays pending until the user picks a button in this dialog, which
                // pauses the load.
                showSslWarningDialog(view, handler, error);

                AppLogger.log("onReceivedSslError(): " + error);
                // The Crashlytics record is made only when the certificate names who it was issued
                // to.
                if (error != null && error.getCertificate() != null && error.getCertificate().getIssuedTo() != null) {
                    String reason = "" + error.getPrimaryError();
                    String toName = error.getCertificate().getIssuedTo().getCName();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("onReceivedSslError() " + error.toString()));
                }
            }
        };

        setWebViewClient(webviewClient);
    }

    public void setListener(TDSv1ValidationListener listener) {
        mListener = listener;
    }

    class TDSJavaScript {
        @JavascriptInterface
        public void processHTML(String html) {
            completeValidation(html);
        }
    }

    /**
     * Works in two steps: find the PaRes input tag, then read its value attribute. If no tag
     * matches, pares stays empty and an error is reported. If a tag matches but has no value
     * attribute, the whole tag text is passed on as the PaRes.
     */
    private void completeValidation(String html) {
        String pares = "";
        Matcher paresMatcher = paresFinder.matcher(html);
        if (paresMatcher.find()) {
            pares = paresMatcher.group(1);
        }
        if (! TextUtils.isEmpty(pares)) {
            Matcher valueMatcher = valuePattern.matcher(pares);
            if (valueMatcher.find()) {
                pares = valueMatcher.group(1);
            }
        }
        handlePaRes(pares);
    }

    public interface TDSv1ValidationListener
    {
        void onValidationError();
        void onValidationSuccess(String pares);
        void onUserCancelledSSL();
    }

    /**
     * Cancel aborts the load and tells the listener the user declined; Continue lets the load go
     * on past the certificate error.
     */
    private void showSslWarningDialog(WebView view, final SslErrorHandler handler, SslError error) {
        TMADualButtonAlertDialog dialog = new TMADualButtonAlertDialog(getContext(),
                getResources().getString(R.string.ssl_security_warning),
                getSslWarningDialogMessage(error),
                getResources().getString(R.string.ssl_cancel),
                getResources().getString(R.string.ssl_continue),
                null);
        dialog.setOnDualDialogButtonListener(new TMADualButtonAlertDialog.OnDualButtonDialogClickedListener() {
            @Override
            public void onLeftClicked() {
                handler.cancel();
                mListener.onUserCancelledSSL();
            }

            @Override
            public void onRightClicked() {
                handler.proceed();
            }
        });
        // Not cancelable, so the user has to choose and the SslErrorHandler always receives either
        // cancel or proceed.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Fills the header string with the certificate's common name and organisation; with no
     * certificate or issued-to name the message is empty.
     */
    private String getSslWarningDialogMessage(SslError error) {
        SslCertificate certificate = error.getCertificate();
        String sslWarningMsg = "";
        if (certificate != null && certificate.getIssuedTo() != null) {
            SslCertificate.DName dName = certificate.getIssuedTo();
            sslWarningMsg = String.format(getResources().getString(R.string.ssl_warnings_header), dName.getCName(), dName.getOName());
        }
        return sslWarningMsg;
    }
}
