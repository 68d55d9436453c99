/*
 * Hosts a CaptchaWebView in a fixed-size dialog for the payment step and passes a successful
 * captcha token back to the caller. ShowDialog stores the flow fragment and result listener on a
 * new instance before showing it. Once the activity is created, the dialog clears cookies and
 * loads the captcha page for the current environment and language with an authorization header.
 * The web view reports back through mListener. On success the dialog closes and forwards the
 * token. On error it only closes, so the result listener receives nothing.
 */
package com.drarelio.android.fragments.booking.payment.captcha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.models.Environment;
import com.drarelio.android.models.Language;
import com.drarelio.android.utils.hide.HideUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Inserts CaptchaWebview into the dialog window. Calls CaptchaResultListener upon success.
 */
public class CaptchaDialogFragment extends BaseDialogFragmentFixedSize {
    /**
     * The webView
     */
    private CaptchaWebView mWebView;

    /**
     * Receives the captcha result.
     */
    private CaptchaResultListener mResultListener;

    /**
     * Object of Base Flow fragment
     */
    private BaseFlowFragment mFlowFragment;

    /**
     * Show the captcha dialog for accepting Captcha request and verifying it.
     *
     * @param fragment Base flow fragment.
     * @param listener Receives the captcha token on success.
     */
    public static void ShowDialog(BaseFlowFragment fragment, CaptchaResultListener listener) {
        CaptchaDialogFragment dialog = new CaptchaDialogFragment();
        // These fields are assigned directly rather than through arguments, so they are only
        // present on instances created by this method.
        dialog.mFlowFragment = fragment;
        dialog.mResultListener = listener;
        showBookingDialogFragment(fragment.getFragmentManager(), dialog);
    }

    /**
     * Maps the app's selected language to the captcha service's language code, and any language
     * not listed falls back to "en". For example, ZHTW returns "zh-TW" while ZHCN returns plain
     * "zh".
     */
    public static String getLanguageCode() {
        Language selectedLang = HKApplication.getSelectedLang();
        if (selectedLang == Language.ZHCN) {
            return "zh";
        }
        if (selectedLang == Language.ZHTW) {
            return "zh-TW";
        }
        if (selectedLang == Language.ZHHK) {
            return "zh-HK";
        }
        if (selectedLang == Language.KOKR) {
            return "ko";
        }
        if (selectedLang == Language.JAJP) {
            return "ja";
        }
        return "en";
    }

    public static String getRequestURL(String language) {
        // Only Environment.TEST uses the test base URL, and every other environment uses the
        // production one. With language "ja", the result is the chosen base followed by
        // "/api/admin/funcaptcha?platform=android&language=ja".
        String url = HKApplication.ENV == Environment.TEST ? "https://api-test.example" : "https://api-prod.example";
        return String.format("%s/api/admin/funcaptcha?platform=android&language=%s", url, language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_captcha, container, false);
        mWebView = (CaptchaWebView) view.findViewById(R.id.captcha_webview);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading is done here rather than in onCreateView so that the flow fragment and the web
        // view are both in place first.
        loadWebView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.dialog_btn_done)).setText(R.string.payment_3d_secure_cancel);
    }

    /**
     * Set the modal title.
     *
     * @return The modal title text.
     */
    @Override
    protected String getTitleText() {
        return getString(R.string.payment_captcha_title);
    }

    @Override
    protected void onDoneButtonClick() {
        // Will force the modal to close
        super.onDoneButtonClick();
    }

    // Handles the response UI
    CaptchaWebViewListener mListener = new CaptchaWebViewListener() {
        @Override
        public void onError() {
            // Will force the modal to close with invalid status
            dismissDialogFragment();
        }

        @Override
        public void onSuccess(String token) {
            // Will force the modal to close with successful status
            dismissDialogFragment();
            // The dialog is dismissed before the token is handed on, so the listener runs after
            // the close has been requested.
            if (mResultListener != null) mResultListener.onSuccess(token);
        }
    };

    private void loadWebView() {
        // Without a flow fragment or a booking in its session, the dialog closes at once and never
        // loads the page.
        if (mFlowFragment == null || mFlowFragment.getBookingSession().getBooking() == null) {
            dismissDialogFragment();
            return;
        }

        if (mListener != null)
            mWebView.setListener(mListener);

        // All WebView cookies are cleared first, so the captcha request carries no cookies from
        // earlier web content.
        CookieManager.getInstance().removeAllCookie();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", new HideUtil().getAuthorizationKey());

        mWebView.loadUrl(getRequestURL(getLanguageCode()), headers);

        // After this, back presses and outside touches no longer close the dialog. Only the done
        // button or a web view callback ends it.
        setCancelable(false);
    }

    private void testWithDadSSLUrls() {
        if (mListener != null)
            mWebView.setListener(mListener);

        // Clear all the cookies
        CookieManager.getInstance().removeAllCookie();

        mWebView.loadUrl("https://expired.badssl.com/");
    }
}
