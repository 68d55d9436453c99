package com.drarelio.android.widgets.webview;

/**
 * Lets a host know when a styled page has finished loading.
 */
public interface StyledWebViewClientListener {
    /**
     * Called when a page finishes loading.
     */
    void onPageFinishedLoading();
}
