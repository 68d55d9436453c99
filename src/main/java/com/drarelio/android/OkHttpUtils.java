/*
 * Hands back the given OkHttpClient builder unchanged.
 */
package com.drarelio.android;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    public OkHttpClient.Builder addInterceptors(final OkHttpClient.Builder clientBuilder) {
        return clientBuilder;
    }
}
