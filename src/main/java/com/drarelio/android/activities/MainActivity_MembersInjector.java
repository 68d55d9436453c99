/*
 * Fills five service and session fields of MainActivity from Dagger providers. The constructor or
 * the create factory stores the providers. injectMembers then calls each provider's get once per
 * call and hands the value to the matching static inject method, in declaration order. Each inject
 * method assigns its field directly, so those fields must stay visible within this package.
 */
package com.drarelio.android.activities;

import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.dependencies.services.SmartButtonService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<BookingService> mBookingServiceProvider;

  private final Provider<BookingSession> mBookingSessionProvider;

  private final Provider<MyFlightSession> mMyFlightSessionProvider;

  private final Provider<MiddlewareService> mMiddlewareServiceProvider;

  private final Provider<SmartButtonService> mSmartButtonServiceProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public MainActivity_MembersInjector(
      Provider<BookingService> mBookingServiceProvider,
      Provider<BookingSession> mBookingSessionProvider,
      Provider<MyFlightSession> mMyFlightSessionProvider,
      Provider<MiddlewareService> mMiddlewareServiceProvider,
      Provider<SmartButtonService> mSmartButtonServiceProvider) {
    this.mBookingServiceProvider = mBookingServiceProvider;
    this.mBookingSessionProvider = mBookingSessionProvider;
    this.mMyFlightSessionProvider = mMyFlightSessionProvider;
    this.mMiddlewareServiceProvider = mMiddlewareServiceProvider;
    this.mSmartButtonServiceProvider = mSmartButtonServiceProvider;
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor; every provider
   * has a different type argument, so passing them in the wrong order fails to compile.
   */
  public static MembersInjector<MainActivity> create(
      Provider<BookingService> mBookingServiceProvider,
      Provider<BookingSession> mBookingSessionProvider,
      Provider<MyFlightSession> mMyFlightSessionProvider,
      Provider<MiddlewareService> mMiddlewareServiceProvider,
      Provider<SmartButtonService> mSmartButtonServiceProvider) {
    return new MainActivity_MembersInjector(
        mBookingServiceProvider,
        mBookingSessionProvider,
        mMyFlightSessionProvider,
        mMiddlewareServiceProvider,
        mSmartButtonServiceProvider);
  }

  /**
   * Calls get on every provider on each call, so an unscoped binding yields a new object per
   * injection while a scoped one can be shared. Fields are set one at a time, so if a later get
   * throws, the fields set before it keep their new values.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectMBookingService(instance, mBookingServiceProvider.get());
    injectMBookingSession(instance, mBookingSessionProvider.get());
    injectMMyFlightSession(instance, mMyFlightSessionProvider.get());
    injectMMiddlewareService(instance, mMiddlewareServiceProvider.get());
    injectMSmartButtonService(instance, mSmartButtonServiceProvider.get());
  }

  /**
   * These static setters let a single field be set without a full injector; each overwrites the
   * field unconditionally, null included.
   */
  public static void injectMBookingService(
      MainActivity instance, BookingService mBookingService) {
    instance.mBookingService = mBookingService;
  }

  public static void injectMBookingSession(
      MainActivity instance, BookingSession mBookingSession) {
    instance.mBookingSession = mBookingSession;
  }

  public static void injectMMyFlightSession(
      MainActivity instance, MyFlightSession mMyFlightSession) {
    instance.mMyFlightSession = mMyFlightSession;
  }

  public static void injectMMiddlewareService(
      MainActivity instance, MiddlewareService mMiddlewareService) {
    instance.mMiddlewareService = mMiddlewareService;
  }

  public static void injectMSmartButtonService(
      MainActivity instance, SmartButtonService mSmartButtonService) {
    instance.mSmartButtonService = mSmartButtonService;
  }
}
