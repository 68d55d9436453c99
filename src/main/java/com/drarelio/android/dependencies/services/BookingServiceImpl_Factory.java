/*
 * Builds BookingServiceImpl instances from six providers: a MiddlewareManager, an OkHttpClient,
 * and four Strings for the base URL, contract version, user agent and uuid. get() resolves every
 * provider again on each call and constructs a fresh instance, so any sharing depends on how the
 * providers are scoped. create wraps providers in a factory, and newBookingServiceImpl skips
 * providers altogether.
 */
package com.drarelio.android.dependencies.services;

import com.drarelio.android.dependencies.managers.MiddlewareManager;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class BookingServiceImpl_Factory implements Factory<BookingServiceImpl> {
  private final Provider<MiddlewareManager> middlewareManagerProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The four String providers are told apart only by position, so the argument order here, in the
   * constructor and in provideInstance must match BookingServiceImpl's constructor; swapping two
   * of them would still compile.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<String> contractVersionProvider;

  private final Provider<String> userAgentProvider;

  private final Provider<String> uuidProvider;

  public BookingServiceImpl_Factory(Provider<MiddlewareManager> middlewareManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> baseUrlProvider,
      Provider<String> contractVersionProvider, Provider<String> userAgentProvider,
      Provider<String> uuidProvider) {
    this.middlewareManagerProvider = middlewareManagerProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.contractVersionProvider = contractVersionProvider;
    this.userAgentProvider = userAgentProvider;
    this.uuidProvider = uuidProvider;
  }

  @Override
  public BookingServiceImpl get() {
    return provideInstance(middlewareManagerProvider, okHttpClientProvider, baseUrlProvider, contractVersionProvider, userAgentProvider, uuidProvider);
  }

  public static BookingServiceImpl_Factory create(Provider<MiddlewareManager> middlewareManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> baseUrlProvider,
      Provider<String> contractVersionProvider, Provider<String> userAgentProvider,
      Provider<String> uuidProvider) {
    return new BookingServiceImpl_Factory(middlewareManagerProvider, okHttpClientProvider, baseUrlProvider, contractVersionProvider, userAgentProvider, uuidProvider);
  }

  /**
   * Calls each provider's get() exactly once, in parameter order, and passes the values straight
   * to the constructor.
   */
  public static BookingServiceImpl provideInstance(
      Provider<MiddlewareManager> middlewareManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> baseUrlProvider,
      Provider<String> contractVersionProvider, Provider<String> userAgentProvider,
      Provider<String> uuidProvider) {
    return new BookingServiceImpl(middlewareManagerProvider.get(), okHttpClientProvider.get(), baseUrlProvider.get(), contractVersionProvider.get(), userAgentProvider.get(), uuidProvider.get());
  }

  /**
   * Meant for when the dependencies are already at hand, since no Provider is involved.
   */
  public static BookingServiceImpl newBookingServiceImpl(MiddlewareManager middlewareManager,
      OkHttpClient okHttpClient, String baseUrl, String contractVersion, String userAgent, String uuid) {
    return new BookingServiceImpl(middlewareManager, okHttpClient, baseUrl, contractVersion, userAgent, uuid);
  }
}
