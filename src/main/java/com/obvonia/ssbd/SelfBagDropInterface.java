package com.obvonia.ssbd;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The host app implements this; success and fail both receive the current screen.
 */
public interface SelfBagDropInterface {
    void successCallback(AppCompatActivity paramClass);

    void failCallback(AppCompatActivity paramClass);

    void saveClaimTag(String paramString);

    void paymentRequired(int paramInt, String paramString);

    String getWSGHashToken();
}
