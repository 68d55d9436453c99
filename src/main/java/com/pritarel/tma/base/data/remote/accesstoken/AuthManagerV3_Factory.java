/*
 * Builds AuthManagerV3 objects for Dagger. Each get() call pulls one value from each of the five
 * providers and passes them, in constructor order, through newInstance to the AuthManagerV3
 * constructor. Nothing is cached here, so the providers given to create() or the constructor
 * decide whether repeated get() calls share a Context, header map, RemoteConfig, OkHttpClient or
 * IntegrityManagerV3. newInstance lets other generated code build the object from values it has
 * already resolved.
 */
package com.pritarel.tma.base.data.remote.accesstoken;

import dagger.internal.Factory;

import javax.inject.Provider;

import android.content.Context;

import com.pritarel.tma.base.data.remote.RemoteConfig;

import java.util.Map;

import okhttp3.OkHttpClient;

public final class AuthManagerV3_Factory implements Factory<AuthManagerV3> {
  private final Provider<Context> contextProvider;
  private final Provider<Map<String, String>> extraHeadersProvider;
  private final Provider<RemoteConfig> remoteConfigProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<IntegrityManagerV3> integrityManagerProvider;

  public AuthManagerV3_Factory(Provider<Context> contextProvider,
      Provider<Map<String, String>> extraHeadersProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<IntegrityManagerV3> integrityManagerProvider) {
    this.contextProvider = contextProvider;
    this.extraHeadersProvider = extraHeadersProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.integrityManagerProvider = integrityManagerProvider;
  }

  public static AuthManagerV3_Factory create(Provider<Context> contextProvider,
      Provider<Map<String, String>> extraHeadersProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<IntegrityManagerV3> integrityManagerProvider) {
    return new AuthManagerV3_Factory(contextProvider, extraHeadersProvider, remoteConfigProvider, okHttpClientProvider, integrityManagerProvider);
  }

  /**
   * Skips the providers for callers that already hold every dependency; the argument order must
   * match the AuthManagerV3 constructor.
   */
  public static AuthManagerV3 newInstance(Context context, Map<String, String> extraHeaders,
      RemoteConfig remoteConfig, OkHttpClient okHttpClient, IntegrityManagerV3 integrityManager) {
    return new AuthManagerV3(context, extraHeaders, remoteConfig, okHttpClient, integrityManager);
  }

  @Override
  public AuthManagerV3 get() {
    // Each call creates a new AuthManagerV3; because a Dagger Factory is also a Provider, an
    // IntegrityManagerV3_Factory can be passed as integrityManagerProvider to chain the two
    // builds.
    return newInstance(contextProvider.get(), extraHeadersProvider.get(), remoteConfigProvider.get(), okHttpClientProvider.get(), integrityManagerProvider.get());
  }
}
