/*
 * Sets MyFlightActivity's booking service and MyFlightSession fields from two Dagger providers.
 * Each injectMembers call fetches the service first and then the session, assigning each through
 * its static inject method.
 */
package com.drarelio.android.activities;

import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MyFlightActivity_MembersInjector implements MembersInjector<MyFlightActivity> {
  private final Provider<BookingService> mBookingServiceProvider;

  private final Provider<MyFlightSession> mMyFlightSessionProvider;

  public MyFlightActivity_MembersInjector(
      Provider<BookingService> mBookingServiceProvider,
      Provider<MyFlightSession> mMyFlightSessionProvider) {
    this.mBookingServiceProvider = mBookingServiceProvider;
    this.mMyFlightSessionProvider = mMyFlightSessionProvider;
  }

  public static MembersInjector<MyFlightActivity> create(
      Provider<BookingService> mBookingServiceProvider,
      Provider<MyFlightSession> mMyFlightSessionProvider) {
    return new MyFlightActivity_MembersInjector(mBookingServiceProvider, mMyFlightSessionProvider);
  }

  /**
   * MyFlightActivity builds its TMASessionHelper from mMyFlightSession, so this must have set that
   * field before initSessionHelper runs.
   */
  @Override
  public void injectMembers(MyFlightActivity instance) {
    injectMBookingService(instance, mBookingServiceProvider.get());
    injectMMyFlightSession(instance, mMyFlightSessionProvider.get());
  }

  /**
   * Direct assignment works because both fields are package-visible in MyFlightActivity and this
   * class is in the same package; null values are stored as given.
   */
  public static void injectMBookingService(
      MyFlightActivity instance, BookingService mBookingService) {
    instance.mBookingService = mBookingService;
  }

  public static void injectMMyFlightSession(
      MyFlightActivity instance, MyFlightSession mMyFlightSession) {
    instance.mMyFlightSession = mMyFlightSession;
  }
}
