package com.belnevio.sse.networking

import okhttp3.OkHttpClient

internal object NetworkInterceptors {
    /**
     * Hook for adding interceptors to the OkHttp client builder; currently returns it unchanged.
     */
    fun inject(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // The same builder instance is returned, so callers may drop the result.
        return builder
    }
}
