/*
 * Dagger factory that yields the BookingService by passing a BookingServiceImpl from its provider
 * through GlobalModule.provideBookingService.
 */
package com.drarelio.android.dependencies.modules;

import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.services.BookingServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GlobalModule_ProvideBookingServiceFactory implements Factory<BookingService> {
  private final GlobalModule module;
  /**
   * Its get() runs on every factory get(), so whether each call gets a fresh implementation
   * depends on this provider.
   */
  private final Provider<BookingServiceImpl> bookingServiceImplProvider;

  public GlobalModule_ProvideBookingServiceFactory(GlobalModule module,
      Provider<BookingServiceImpl> bookingServiceImplProvider) {
    this.module = module;
    this.bookingServiceImplProvider = bookingServiceImplProvider;
  }

  public static GlobalModule_ProvideBookingServiceFactory create(GlobalModule module,
      Provider<BookingServiceImpl> bookingServiceImplProvider) {
    return new GlobalModule_ProvideBookingServiceFactory(module, bookingServiceImplProvider);
  }

  /**
   * Static entry points let generated code build the value without a factory instance;
   * provideInstance resolves the provider, then the proxy calls the module.
   */
  public static BookingService provideInstance(GlobalModule module,
      Provider<BookingServiceImpl> bookingServiceImplProvider) {
    return proxyProvideBookingService(module, bookingServiceImplProvider.get());
  }

  public static BookingService proxyProvideBookingService(GlobalModule instance,
      BookingServiceImpl bookingServiceImpl) {
    // A null from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideBookingService(bookingServiceImpl), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BookingService get() {
    return provideInstance(module, bookingServiceImplProvider);
  }
}
