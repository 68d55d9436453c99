package com.drarelio.android.models.middleware.captcha;

/**
 * Model object for the response for captcha configuration via middleware
 */
public class CaptchaConfigResponse {
    /**
     flag to indicate if captcha enabled for the app
     */
    public boolean captchaEnabled;
}
