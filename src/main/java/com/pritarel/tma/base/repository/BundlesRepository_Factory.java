/*
 * Dagger factory that builds a BundlesRepository from three providers. The constructor or create()
 * stores the providers. Each get() call then asks every provider for a value and passes the values
 * to newInstance, which calls the BundlesRepository constructor directly. The argument order is
 * TMAService, RemoteConfig, BookingRepository.
 */
package com.pritarel.tma.base.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.pritarel.tma.base.data.remote.RemoteConfig;
import com.pritarel.tma.base.data.remote.TMAService;

/**
 * A creation functor for {@link BundlesRepository}
 */
public final class BundlesRepository_Factory implements Factory<BundlesRepository> {
  private final Provider<TMAService> tmaServiceProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<BookingRepository> bookingRepositoryProvider;

  public BundlesRepository_Factory(
      Provider<TMAService> tmaServiceProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<BookingRepository> bookingRepositoryProvider) {
    this.tmaServiceProvider = tmaServiceProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
  }

  /**
   * Builds a new repository on every call. Whether the injected dependencies are shared between
   * calls is decided by the providers, not by this factory.
   */
  @Override
  public BundlesRepository get() {
    return newInstance(tmaServiceProvider.get(), remoteConfigProvider.get(), bookingRepositoryProvider.get());
  }

  public static BundlesRepository_Factory create(
      Provider<TMAService> tmaServiceProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<BookingRepository> bookingRepositoryProvider) {
    return new BundlesRepository_Factory(tmaServiceProvider, remoteConfigProvider, bookingRepositoryProvider);
  }

  /**
   * Used by get(), and can also be called without a factory when the three dependencies are
   * already at hand.
   */
  public static BundlesRepository newInstance(TMAService tmaService, RemoteConfig remoteConfig,
      BookingRepository bookingRepository) {
    return new BundlesRepository(tmaService, remoteConfig, bookingRepository);
  }
}
