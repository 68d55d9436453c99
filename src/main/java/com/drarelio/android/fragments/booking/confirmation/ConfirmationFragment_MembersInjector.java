/*
 * A Dagger members injector that sets the booking service field of a ConfirmationFragment. create
 * wraps a provider, and injectMembers asks that provider for a value on each call and passes it to
 * the static field setter.
 */
package com.drarelio.android.fragments.booking.confirmation;

import com.drarelio.android.dependencies.services.BookingService;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * An injector for {@link ConfirmationFragment} objects.
 */
public final class ConfirmationFragment_MembersInjector implements MembersInjector<ConfirmationFragment> {
  private final Provider<BookingService> mBookingServiceProvider;

  public ConfirmationFragment_MembersInjector(Provider<BookingService> mBookingServiceProvider) {
    this.mBookingServiceProvider = mBookingServiceProvider;
  }

  public static MembersInjector<ConfirmationFragment> create(Provider<BookingService> mBookingServiceProvider) {
    return new ConfirmationFragment_MembersInjector(mBookingServiceProvider);
  }

  @Override
  public void injectMembers(ConfirmationFragment instance) {
    // A value is fetched from the provider on every injection, not cached by this injector.
    injectMBookingService(instance, mBookingServiceProvider.get());
  }

  public static void injectMBookingService(ConfirmationFragment instance, BookingService mBookingService) {
    instance.mBookingService = mBookingService;
  }
}
