/*
 * Callback that receives the captcha token once validation succeeds.
 */
package com.drarelio.android.fragments.booking.payment.captcha;

public interface CaptchaResultListener {
    void onSuccess(String token);
}
