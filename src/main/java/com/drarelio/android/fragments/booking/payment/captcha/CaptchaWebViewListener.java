package com.drarelio.android.fragments.booking.payment.captcha;

/**
 * Handles callbacks success and error from the javascript response.
 */
public interface CaptchaWebViewListener {
    /**
     * Callback for a successful case with the captcha token.
     *
     * @param token captcha token.
     */
    void onSuccess(String token);

    /**
     * Callback when error was encountered
     */
    void onError();
}
