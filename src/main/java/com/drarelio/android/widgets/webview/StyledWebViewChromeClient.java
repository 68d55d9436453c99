/*
 * Reflects a WebView's loading progress in a ProgressBar, skipping updates when the bar or the
 * activity is missing or the activity is finishing.
 */
package com.drarelio.android.widgets.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows a page's loading progress in the given bar, which hides once the page has loaded.
 */
public class StyledWebViewChromeClient extends WebChromeClient {

    private final Activity mActivity;
    private final ProgressBar mProgressBar;

    public StyledWebViewChromeClient(Activity activity, ProgressBar progressBar) {
        mActivity = activity;
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // A missing bar or activity, or an activity that is finishing, makes each update a no-op.
        if (mProgressBar == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mProgressBar.setProgress(newProgress);
        // The bar stays visible below 100 and is hidden at 100, when loading is complete.
        mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
