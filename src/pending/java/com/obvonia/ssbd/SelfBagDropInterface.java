package com.obvonia.ssbd;

import androidx.appcompat.app.f_2;

/**
 * The host app implements this; success and fail both receive an f_2.
 */
public interface SelfBagDropInterface {
    void successCallback(f_2 paramClass);

    void failCallback(f_2 paramClass);

    void saveClaimTag(String paramString);

    void paymentRequired(int paramInt, String paramString);

    String getWSGHashToken();
}
