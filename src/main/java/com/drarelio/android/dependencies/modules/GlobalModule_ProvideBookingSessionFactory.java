/*
 * Dagger factory whose get() calls GlobalModule.provideBookingSession, so each get() returns a new
 * BookingSession.
 */
package com.drarelio.android.dependencies.modules;

import com.drarelio.android.dependencies.sessions.BookingSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalModule_ProvideBookingSessionFactory implements Factory<BookingSession> {
  private final GlobalModule module;

  public GlobalModule_ProvideBookingSessionFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideBookingSessionFactory create(GlobalModule module) {
    return new GlobalModule_ProvideBookingSessionFactory(module);
  }

  /**
   * provideInstance and the proxy method are static, so callers can skip creating a factory.
   */
  public static BookingSession provideInstance(GlobalModule module) {
    return proxyProvideBookingSession(module);
  }

  public static BookingSession proxyProvideBookingSession(GlobalModule instance) {
    // checkNotNull throws NullPointerException if the module ever returns null.
    return Preconditions.checkNotNull(instance.provideBookingSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BookingSession get() {
    return provideInstance(module);
  }
}
