/*
 * Dagger factory that builds a WalletRepository from three providers. The constructor or create()
 * stores the providers. Each get() call then reads all three providers and hands the values to
 * newInstance, which calls the WalletRepository constructor. The order is TMAService,
 * PreferencesHelper, RemoteConfig, and it must match that constructor.
 */
package com.pritarel.tma.base.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.pritarel.tma.base.data.local.preferences.PreferencesHelper;
import com.pritarel.tma.base.data.remote.RemoteConfig;
import com.pritarel.tma.base.data.remote.TMAService;

/**
 * A creation functor for {@link WalletRepository}
 */
public final class WalletRepository_Factory implements Factory<WalletRepository> {
  private final Provider<TMAService> tmaServiceProvider;

  private final Provider<PreferencesHelper> sharedPrefHelperProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public WalletRepository_Factory(
      Provider<TMAService> tmaServiceProvider,
      Provider<PreferencesHelper> sharedPrefHelperProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.tmaServiceProvider = tmaServiceProvider;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * A new WalletRepository comes out of every call. The providers are read again each time, so
   * their own scoping decides whether the dependencies are shared.
   */
  @Override
  public WalletRepository get() {
    return newInstance(tmaServiceProvider.get(), sharedPrefHelperProvider.get(), remoteConfigProvider.get());
  }

  public static WalletRepository_Factory create(
      Provider<TMAService> tmaServiceProvider,
      Provider<PreferencesHelper> sharedPrefHelperProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new WalletRepository_Factory(tmaServiceProvider, sharedPrefHelperProvider, remoteConfigProvider);
  }

  /**
   * Used by get(), and can be called directly when the dependencies are already resolved.
   */
  public static WalletRepository newInstance(TMAService tmaService,
      PreferencesHelper sharedPrefHelper, RemoteConfig remoteConfig) {
    return new WalletRepository(tmaService, sharedPrefHelper, remoteConfig);
  }
}
