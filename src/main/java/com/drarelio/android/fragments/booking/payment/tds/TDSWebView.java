/*
 * Hosts a payment authentication page and pulls the PaRes value out of it. Ordinary page loads
 * show loadingDialog until they finish. When navigation reaches the fixed return URL, the client
 * injects a script that sends the page's HTML to the JsInterface bridge registered as TDSJS, whose
 * processHTML calls extractPaRes. extractPaRes finds the value with two regular expressions and
 * reports it, or a failure, to the TDSListener. The isProcessing and hasPosted flags stop the
 * script from being injected again until a result is delivered, and SSL errors open a two-button
 * dialog that either cancels or proceeds.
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

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.drarelio.android.R;
import com.drarelio.android.dialog.TMADualButtonAlertDialog;
import com.drarelio.android.dialog.progressdialog.BookingProgressDialog;
import logging.AppLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TDSWebView extends WebView {

    /**
     * Finds the first input tag with an attribute exactly name="PaRes" preceded by a space, and
     * captures the whole tag in group 1; [^<>]* keeps the match inside one tag, and DOTALL lets
     * the lazy prefix cross newlines in the HTML. For example, from ...<input type="hidden"
     * name="PaRes" value="abc">... it captures the full input tag.
     */
    private static Pattern paResPattern = Pattern.compile(
            ".*?(<input[^<>]* name=\\\"PaRes\\\"[^<>]*>).*?",
            Pattern.DOTALL
    );

    /**
     * Applied to the captured tag, group 1 is the text between a space-prefixed value=" and the
     * next double quote, so the tag above yields abc.
     */
    private static Pattern valuePattern = Pattern.compile(
            ".*? value=\\\"(.*?)\\\"",
            Pattern.DOTALL
    );

    /**
     * Shown when a non-return page starts and dismissed on any page finish.
     */
    private BookingProgressDialog loadingDialog;

    /**
     * isProcessing blocks repeat injections once the return URL is seen; hasPosted is set only on
     * the onPageStarted path. extractPaRes clears both, and only when a listener is set.
     */
    private boolean isProcessing = false;
    private boolean hasPosted = false;

    /**
     * Result of the last extraction, reset to an empty string at the start of each one.
     */
    private String paRes;

    private TDSListener listener;

    /**
     * Kept in a field so the overridden getWebViewClient can hand back the same instance that init
     * installs.
     */
    private WebViewClient webViewClient;

    /**
     * Every constructor creates the dialog before init, so the client's null checks on
     * loadingDialog pass once construction ends.
     */
    public TDSWebView(Context context) {
        super(context);
        this.loadingDialog = new BookingProgressDialog(getContext());
        init();
    }

    public TDSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadingDialog = new BookingProgressDialog(getContext());
        init();
    }

    public TDSWebView(Context context, AttributeSet attrs, int i){
        super(context, attrs, i);
        this.loadingDialog = new BookingProgressDialog(getContext());
        init();
    }

    /**
     * JavaScript must be enabled for the injected call to TDSJS to run at all.
     */
    public void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        setWebChromeClient(new WebChromeClient());
        // The bridge name must equal the name formatted into the injected script strings below, or
        // processHTML is never reached.
        addJavascriptInterface(new JsInterface(), "TDSJS");

        webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The handler stays pending until the user presses a dialog button; logging and
                // analytics below run at once.
                showSslWarning(view, handler, error);
                AppLogger.log("onReceivedSslError(): " + error);

                // Both default to empty so the analytics event is still sent when the error or its
                // certificate details are missing.
                String pError = "", pCName = "";

                if(error != null && error.getCertificate() != null && error.getCertificate().getIssuedTo() != null) {
                    pError += error.getPrimaryError();
                    pCName = error.getCertificate().getIssuedTo().getCName();

                    Crashlytics.logException(new Exception("onReceivedSslError() " + error.toString()));
                }

                // The attribute key is the primary error code and its value the certificate's
                // common name.
                Answers.getInstance().logCustom(new CustomEvent("SSL Error")
                        .putCustomAttribute(pError, pCName));
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                AppLogger.log("onLoadResource(): url = " + url);

                // When the return URL shows up as a resource, the load is halted; other URLs get
                // the default handling.
                if (url.equals("https://www.payment-return.example/")) {
                    TDSWebView.this.stopLoading();
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppLogger.log("onPageStarted(): url = " + url);

                // Once extraction has started, later page starts skip both the injection and the
                // loading dialog.
                if (hasPosted || isProcessing) {
                    return;
                }

                // The script passes the html element's innerHTML to TDSJS.processHTML.
                if (url.equals("https://www.payment-return.example/")) {
                    isProcessing = true;
                    view.loadUrl(String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", "TDSJS"));
                    hasPosted = true;
                } else {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.log("onPageFinished(): url = " + url);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.log("shouldOverrideUrlLoading(): url = " + url);

                // Returning true stops the WebView from navigating to the return URL itself; while
                // isProcessing is set, a repeat of that URL falls through to the default handling.
                if (!isProcessing && url.equals("https://www.payment-return.example/")) {
                    isProcessing = true;
                    view.loadUrl(String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", "TDSJS"));
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int code, String s, String s1) {
                AppLogger.logWithTag("TDSWebView", "onReceivedError(): " + s);
                if(listener != null)
                    listener.onFailure();
            }

            @Override
            @TargetApi(23)
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Only main-frame errors are forwarded, so a failing subresource does not end the
                // flow.
                if (webResourceRequest.isForMainFrame())
                    onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
            }
        };

        setWebViewClient(webViewClient);
    }

    public void setListener(TDSListener listener) {
        this.listener = listener;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    /**
     * If the tag matches but its value does not, paRes keeps the whole tag text and is reported as
     * received. If no tag matches, it stays empty and onFailure is called. Without a listener, the
     * flags stay set and later return-URL loads are ignored.
     */
    private void extractPaRes(String text) {
        paRes = "";
        // Extract only relevant input block
        Matcher extractInputBlock = paResPattern.matcher(text);
        if(extractInputBlock.find()) {
            paRes = extractInputBlock.group(1);
        }

        // Extract value from Input block
        if (!TextUtils.isEmpty(paRes)) {
            Matcher extractValue = valuePattern.matcher(paRes);
            if (extractValue.find()) {
                paRes = extractValue.group(1);
            }
        }
        if(listener != null) {
            if(TextUtils.isEmpty(paRes))
                listener.onFailure();
            else
                listener.onPaResReceived(paRes);

            hasPosted = false;
            isProcessing = false;
        }
    }

    /**
     * The dialog cannot be dismissed, so the handler waits for a button: left cancels the load and
     * calls onCancelled, right proceeds.
     */
    private void showSslWarning(WebView view, final SslErrorHandler handler, SslError error) {
        TMADualButtonAlertDialog dialog = new TMADualButtonAlertDialog(
                getContext(),
                getResources().getString(R.string.ssl_security_warning),
                buildSslMessage(error),
                getResources().getString(R.string.ssl_cancel),
                getResources().getString(R.string.ssl_continue),
                null);
        dialog.setOnDualDialogButtonListener(new TMADualButtonAlertDialog.OnDualButtonDialogClickedListener() {
            @Override
            public void onLeftClicked() {
                handler.cancel();
                listener.onCancelled();
            }

            @Override
            public void onRightClicked() {
                handler.proceed();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Fills the header format string with the subject's common name and organisation name, or
     * returns an empty string when the certificate or its subject is missing.
     */
    private String buildSslMessage(SslError error) {
        String text = "";
        SslCertificate cert = error.getCertificate();
        if (cert != null && cert.getIssuedTo() != null) {
            SslCertificate.DName name = cert.getIssuedTo();
            text = String.format(getResources().getString(R.string.ssl_warnings_header), name.getCName(), name.getOName());
        }
        return text;
    }

    class JsInterface {
        public JsInterface() {
        }

        @JavascriptInterface
        public void processHTML(final String html) {
            extractPaRes(html);
        }
    }
}
