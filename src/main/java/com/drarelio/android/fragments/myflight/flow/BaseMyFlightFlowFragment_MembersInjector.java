/*
 * Dagger members injector for BaseMyFlightFlowFragment. It holds one provider per injected field,
 * and injectMembers asks each provider for a value and writes it straight into the fragment's
 * package-visible fields.
 */
package com.drarelio.android.fragments.myflight.flow;

import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseMyFlightFlowFragment_MembersInjector
    implements MembersInjector<BaseMyFlightFlowFragment> {
  private final Provider<BookingService> mBookingServiceProvider;
  private final Provider<MyFlightSession> mMyFlightSessionProvider;

  public BaseMyFlightFlowFragment_MembersInjector(
      Provider<BookingService> mBookingServiceProvider,
      Provider<MyFlightSession> mMyFlightSessionProvider) {
    this.mBookingServiceProvider = mBookingServiceProvider;
    this.mMyFlightSessionProvider = mMyFlightSessionProvider;
  }

  public static MembersInjector<BaseMyFlightFlowFragment> create(
      Provider<BookingService> mBookingServiceProvider,
      Provider<MyFlightSession> mMyFlightSessionProvider) {
    return new BaseMyFlightFlowFragment_MembersInjector(
        mBookingServiceProvider, mMyFlightSessionProvider);
  }

  @Override
  public void injectMembers(BaseMyFlightFlowFragment instance) {
    // The booking service is set before the session; both are assigned directly, which needs the
    // fragment fields to be non-private.
    injectMBookingService(instance, mBookingServiceProvider.get());
    injectMMyFlightSession(instance, mMyFlightSessionProvider.get());
  }

  /**
   * Static setters let other generated code assign a single field without building an injector
   * instance.
   */
  public static void injectMBookingService(
      BaseMyFlightFlowFragment instance, BookingService mBookingService) {
    instance.mBookingService = mBookingService;
  }

  public static void injectMMyFlightSession(
      BaseMyFlightFlowFragment instance, MyFlightSession mMyFlightSession) {
    instance.mMyFlightSession = mMyFlightSession;
  }
}
