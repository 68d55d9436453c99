/*
 * Callbacks for the four outcomes WorldpayWebView reports from a payment page.
 */
package com.drarelio.android.fragments.booking.payment.worldpay;

public interface WorldpayListener {

    void onSuccess();
    void onPending();
    void onFailure();
    void onError();
}
