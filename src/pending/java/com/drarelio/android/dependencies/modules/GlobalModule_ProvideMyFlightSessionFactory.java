package com.drarelio.android.dependencies.modules;

import com.drarelio.android.dependencies.sessions.MyFlightSession;

import f.b.b;
import f.b.c;

/**
 * Factory for MyFlightSession. get() asks the module on every call, and the module builds a new
 * session each time.
 */
public final class GlobalModule_ProvideMyFlightSessionFactory implements b<MyFlightSession> {
  private final GlobalModule module;

  public GlobalModule_ProvideMyFlightSessionFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideMyFlightSessionFactory create(GlobalModule module) {
    return new GlobalModule_ProvideMyFlightSessionFactory(module);
  }

  public static MyFlightSession provideInstance(GlobalModule module) {
    return proxyProvideMyFlightSession(module);
  }

  public static MyFlightSession proxyProvideMyFlightSession(GlobalModule instance) {
    return c.a(instance.provideMyFlightSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MyFlightSession get() {
    return provideInstance(module);
  }
}
