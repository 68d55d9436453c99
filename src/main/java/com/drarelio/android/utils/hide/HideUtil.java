package com.drarelio.android.utils.hide;

/**
 * Holds the middleware's Authorization key. The shipped key is kept out of the sources and is not
 * recovered here: the key is the setting "drarelio.middleware.key", empty when it is not set.
 */
public class HideUtil {

    public String getAuthorizationKey() {
        return System.getProperty("drarelio.middleware.key", "");
    }
}
