package com.drarelio.android;

import g2.x;

/**
 * Returns the given builder as is, adding no interceptors.
 */
public class OkHttpUtils {

    public x.a addInterceptors(final x.a clientBuilder) {
        return clientBuilder;
    }
}
