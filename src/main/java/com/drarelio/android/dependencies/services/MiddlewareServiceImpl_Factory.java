/*
 * Builds MiddlewareServiceImpl from a provider of MiddlewareManager: get() asks the provider for a
 * manager on every call and wraps it in a new instance, while newMiddlewareServiceImpl takes a
 * manager directly. Whether instances share one manager depends on the provider's scoping.
 */
package com.drarelio.android.dependencies.services;

import com.drarelio.android.dependencies.managers.MiddlewareManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiddlewareServiceImpl_Factory implements Factory<MiddlewareServiceImpl> {
  private final Provider<MiddlewareManager> middlewareManagerProvider;

  public MiddlewareServiceImpl_Factory(Provider<MiddlewareManager> middlewareManagerProvider) {
    this.middlewareManagerProvider = middlewareManagerProvider;
  }

  @Override
  public MiddlewareServiceImpl get() {
    return provideInstance(middlewareManagerProvider);
  }

  public static MiddlewareServiceImpl_Factory create(
      Provider<MiddlewareManager> middlewareManagerProvider) {
    return new MiddlewareServiceImpl_Factory(middlewareManagerProvider);
  }

  /**
   * Resolves the provider once per call, so repeated calls may receive different managers.
   */
  public static MiddlewareServiceImpl provideInstance(
      Provider<MiddlewareManager> middlewareManagerProvider) {
    return new MiddlewareServiceImpl(middlewareManagerProvider.get());
  }

  public static MiddlewareServiceImpl newMiddlewareServiceImpl(
      MiddlewareManager middlewareManager) {
    return new MiddlewareServiceImpl(middlewareManager);
  }
}
