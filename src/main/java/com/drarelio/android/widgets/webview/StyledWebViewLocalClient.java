/*
 * Routes every link tapped in a WebView out of it: mailto: goes to an email app, tel: to the
 * dialer, and anything else to a custom tab tinted with R.color.hk_purple. The WebView never loads
 * a link itself, since every branch returns true.
 */
package com.drarelio.android.widgets.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarelio.android.R;
import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper;

import logging.AppLogger;

/**
 * Web view client that hands mailto: and tel: links to the matching apps and opens
 * every other link through the custom tabs helper.
 */
public class StyledWebViewLocalClient extends WebViewClient {
    private Activity mContext;

    public StyledWebViewLocalClient(Activity context) {
        this.mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return catchHyperLink(url);
    }

    private boolean catchHyperLink(final String url) {
        // The prefix checks are case-sensitive, so "MAILTO:" falls through to the custom tab
        // branch; a null url throws here.
        if (url.startsWith("mailto:")) {
            try {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
                        .parse(url));
                mContext.startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                // If no app handles the intent, the tap is only logged, yet it is still consumed.
                AppLogger.logWithTag("Contact Us:",
                        "No email client installed! (or not set up)");
            }
            return true;
        } else if (url.startsWith("tel:")) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(url));
                mContext.startActivity(callIntent);
            } catch (ActivityNotFoundException e) {
                AppLogger.logException(e);
            }
            return true;

        } else {
            CustomTabActivityHelper.openCustomTab(mContext, url, mContext.getResources().getColor(R.color.hk_purple));
        }
        return true;
    }
}
