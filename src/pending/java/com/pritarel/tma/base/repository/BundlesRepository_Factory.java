package com.pritarel.tma.base.repository;

import com.pritarel.tma.base.data.remote.RemoteConfig;
import com.pritarel.tma.base.data.remote.TMAService;

/**
 * A creation functor for {@link BundlesRepository}
 */
public final class BundlesRepository_Factory implements ik.a_2<BundlesRepository> {
  /**
   * Each dependency is kept as its own source and read only inside get(), so nothing is resolved
   * when the factory is built.
   */
  private final ik.a_2<TMAService> tmaServiceProvider;

  private final ik.a_2<RemoteConfig> remoteConfigProvider;

  private final ik.a_2<BookingRepository> bookingRepositoryProvider;

  public BundlesRepository_Factory(
      ik.a_2<TMAService> tmaServiceProvider,
      ik.a_2<RemoteConfig> remoteConfigProvider,
      ik.a_2<BookingRepository> bookingRepositoryProvider) {
    this.tmaServiceProvider = tmaServiceProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
  }

  /**
   * Reads each source once per call, in service, config, booking order, and builds a new
   * BundlesRepository every time; nothing is cached.
   */
  @Override
  public BundlesRepository get() {
    return newInstance(tmaServiceProvider.get(), remoteConfigProvider.get(), bookingRepositoryProvider.get());
  }

  public static BundlesRepository_Factory create(
      ik.a_2<TMAService> tmaServiceProvider,
      ik.a_2<RemoteConfig> remoteConfigProvider,
      ik.a_2<BookingRepository> bookingRepositoryProvider) {
    return new BundlesRepository_Factory(tmaServiceProvider, remoteConfigProvider, bookingRepositoryProvider);
  }

  /**
   * Static so callers that already hold the dependencies can build the repository without a
   * factory.
   */
  public static BundlesRepository newInstance(TMAService tmaService, RemoteConfig remoteConfig,
      BookingRepository bookingRepository) {
    return new BundlesRepository(tmaService, remoteConfig, bookingRepository);
  }
}
