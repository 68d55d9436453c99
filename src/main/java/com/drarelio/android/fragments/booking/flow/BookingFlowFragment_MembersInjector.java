/*
 * Fills BookingFlowFragment's injectable fields from two providers. injectMembers takes one value
 * from each provider per call and assigns it to the fragment's package-private mBookingService and
 * mBookingSession. The static inject methods set a single field directly, and create is a factory
 * equal to the constructor.
 */
package com.drarelio.android.fragments.booking.flow;

import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;

import dagger.MembersInjector;

public final class BookingFlowFragment_MembersInjector implements MembersInjector<BookingFlowFragment> {
  private final javax.inject.Provider<BookingService> mBookingServiceProvider;

  private final javax.inject.Provider<BookingSession> mBookingSessionProvider;

  public BookingFlowFragment_MembersInjector(javax.inject.Provider<BookingService> mBookingServiceProvider, javax.inject.Provider<BookingSession> mBookingSessionProvider) {
    this.mBookingServiceProvider = mBookingServiceProvider;
    this.mBookingSessionProvider = mBookingSessionProvider;
  }

  public static MembersInjector<BookingFlowFragment> create(javax.inject.Provider<BookingService> mBookingServiceProvider, javax.inject.Provider<BookingSession> mBookingSessionProvider) {
    return new BookingFlowFragment_MembersInjector(mBookingServiceProvider, mBookingSessionProvider);
  }

  @Override
  public void injectMembers(BookingFlowFragment instance) {
    // Providers are asked anew on every call, so whether the same instances come back is up to
    // them.
    injectMBookingService(instance, mBookingServiceProvider.get());
    injectMBookingSession(instance, mBookingSessionProvider.get());
  }

  public static void injectMBookingService(BookingFlowFragment instance,
      BookingService mBookingService) {
    instance.mBookingService = mBookingService;
  }

  public static void injectMBookingSession(BookingFlowFragment instance,
      BookingSession mBookingSession) {
    instance.mBookingSession = mBookingSession;
  }
}
