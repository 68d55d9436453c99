/*
 * Dagger factory whose get() calls GlobalModule.provideMyFlightSession, so each get() returns a
 * new MyFlightSession.
 */
package com.drarelio.android.dependencies.modules;

import com.drarelio.android.dependencies.sessions.MyFlightSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalModule_ProvideMyFlightSessionFactory implements Factory<MyFlightSession> {
  private final GlobalModule module;

  public GlobalModule_ProvideMyFlightSessionFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideMyFlightSessionFactory create(GlobalModule module) {
    return new GlobalModule_ProvideMyFlightSessionFactory(module);
  }

  /**
   * provideInstance forwards to the static proxy, letting generated code obtain the session
   * without a factory instance.
   */
  public static MyFlightSession provideInstance(GlobalModule module) {
    return proxyProvideMyFlightSession(module);
  }

  public static MyFlightSession proxyProvideMyFlightSession(GlobalModule instance) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMyFlightSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MyFlightSession get() {
    return provideInstance(module);
  }
}
