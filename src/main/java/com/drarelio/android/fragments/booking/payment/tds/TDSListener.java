package com.drarelio.android.fragments.booking.payment.tds;

/**
 * What TDSWebView reports from the card issuer's 3-D Secure page.
 */
public interface TDSListener {
    void onPaResReceived(String paRes);

    void onFailure();

    void onCancelled();
}
