package com.belnevio.uba;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * User behaviour analytics: screens are started and ended, and the events of their views are
 * collected and sent to the UBA server (see UbaManager).
 */
public interface Uba {
    void screenStart(Activity activity, View rootView, String screenName, Integer inViewTag);

    void screenStart(Activity activity, String screenName, Integer inViewTag);

    void screenEnd(Activity activity);

    long getPageId();

    String getSessionId();

    void setSessionId(String sessionId);

    boolean getSuspended();

    void setSuspended(boolean pause);

    String getUbaId();

    String getUbaSessionId();

    void logEvent(Payload payload);

    long randomLargeLong();

    void syncWebView(WebView webView);

    void upload();
}
