/*
 * Dagger factory that builds MiddlewareManager instances from five providers. get() and
 * provideInstance read each provider once and construct a new manager on every call. create wraps
 * the providers into a factory, and newMiddlewareManager constructs a manager directly from plain
 * values.
 */
package com.drarelio.android.dependencies.managers;

import com.google.gson.Gson;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class MiddlewareManager_Factory implements Factory<MiddlewareManager> {
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<String> baseUrlProvider;
    private final Provider<String> userAgentProvider;
    /**
     * Its value is passed as the manager's signature argument.
     */
    private final Provider<String> tokenProvider;

    public MiddlewareManager_Factory(Provider<OkHttpClient> okHttpClientProvider,
                                     Provider<Gson> gsonProvider,
                                     Provider<String> baseUrlProvider,
                                     Provider<String> userAgentProvider,
                                     Provider<String> tokenProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
        this.gsonProvider = gsonProvider;
        this.baseUrlProvider = baseUrlProvider;
        this.userAgentProvider = userAgentProvider;
        this.tokenProvider = tokenProvider;
    }

    /**
     * No instance is cached here; each call builds a new manager.
     */
    @Override public MiddlewareManager get() {
        return provideInstance(okHttpClientProvider, gsonProvider, baseUrlProvider, userAgentProvider, tokenProvider);
    }

    public static MiddlewareManager provideInstance(Provider<OkHttpClient> okHttpClientProvider,
                                                    Provider<Gson> gsonProvider,
                                                    Provider<String> baseUrlProvider,
                                                    Provider<String> userAgentProvider,
                                                    Provider<String> tokenProvider) {
        // Argument order must match the constructor; the fifth provider's value becomes the
        // signature parameter.
        return new MiddlewareManager(okHttpClientProvider.get(), gsonProvider.get(), baseUrlProvider.get(), userAgentProvider.get(), tokenProvider.get());
    }

    public static MiddlewareManager_Factory create(Provider<OkHttpClient> okHttpClientProvider,
                                                   Provider<Gson> gsonProvider,
                                                   Provider<String> baseUrlProvider,
                                                   Provider<String> userAgentProvider,
                                                   Provider<String> tokenProvider) {
        return new MiddlewareManager_Factory(okHttpClientProvider, gsonProvider, baseUrlProvider, userAgentProvider, tokenProvider);
    }

    public static MiddlewareManager newMiddlewareManager(OkHttpClient okHttpClient,
                                                         Gson gson,
                                                         String baseUrl,
                                                         String userAgent,
                                                         String signature) {
        return new MiddlewareManager(okHttpClient, gson, baseUrl,userAgent, signature);
    }
}
