/*
 * Dagger factory that builds SmartButtonServiceImpl from a Provider of OkHttpClient, asking the
 * provider for a client on every get() call.
 */
package com.drarelio.android.dependencies.services;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class SmartButtonServiceImpl_Factory implements Factory<SmartButtonServiceImpl> {
  private final Provider<OkHttpClient> httpClientProvider;

  public SmartButtonServiceImpl_Factory(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SmartButtonServiceImpl get() {
    // Nothing is cached, so each get() constructs a new service with its own managers.
    return provideInstance(httpClientProvider);
  }

  public static SmartButtonServiceImpl_Factory create(Provider<OkHttpClient> httpClientProvider) {
    return new SmartButtonServiceImpl_Factory(httpClientProvider);
  }

  /**
   * Builds the service from a client already in hand, without going through a provider.
   */
  public static SmartButtonServiceImpl newSmartButtonServiceImpl(OkHttpClient httpClient) {
    return new SmartButtonServiceImpl(httpClient);
  }

  public static SmartButtonServiceImpl provideInstance(Provider<OkHttpClient> httpClientProvider) {
    return new SmartButtonServiceImpl(httpClientProvider.get());
  }
}
