/*
 * Dagger factory handing out the lenient, date-adapted Gson that GlobalModule.provideGson
 * configures.
 */
package com.drarelio.android.dependencies.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the Gson built by provideGson; every get() makes the module build a new one.
 */
public final class GlobalModule_ProvideGsonFactory implements Factory<Gson> {
  private final GlobalModule module;

  public GlobalModule_ProvideGsonFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideGsonFactory create(GlobalModule module) {
    return new GlobalModule_ProvideGsonFactory(module);
  }

  /**
   * provideInstance only forwards to the proxy, so both entry points give the same checked result.
   */
  public static Gson provideInstance(GlobalModule module) {
    return proxyProvideGson(module);
  }

  /**
   * Static so generated code can call the module directly; checkNotNull throws
   * NullPointerException if provideGson returns null.
   */
  public static Gson proxyProvideGson(GlobalModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }
}
