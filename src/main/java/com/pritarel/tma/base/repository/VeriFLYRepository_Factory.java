/*
 * Builds VeriFLYRepository from a TMAService and a RemoteConfig taken from providers. Each call to
 * get asks both providers again and passes the results to newInstance, so the providers, not this
 * class, decide whether instances are reused. create and newInstance are static entry points for
 * provider-based and direct construction.
 */
package com.pritarel.tma.base.repository;

import com.pritarel.tma.base.data.remote.RemoteConfig;
import com.pritarel.tma.base.data.remote.TMAService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VeriFLYRepository_Factory implements Factory<VeriFLYRepository> {
  private final Provider<TMAService> tMAServiceProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public VeriFLYRepository_Factory(Provider<TMAService> tMAServiceProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.tMAServiceProvider = tMAServiceProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public VeriFLYRepository get() {
    // Java evaluates arguments left to right, so the service is resolved before the config.
    return newInstance(tMAServiceProvider.get(), remoteConfigProvider.get());
  }

  public static VeriFLYRepository_Factory create(Provider<TMAService> tMAServiceProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new VeriFLYRepository_Factory(tMAServiceProvider, remoteConfigProvider);
  }

  public static VeriFLYRepository newInstance(TMAService tMAService, RemoteConfig remoteConfig) {
    return new VeriFLYRepository(tMAService, remoteConfig);
  }
}
