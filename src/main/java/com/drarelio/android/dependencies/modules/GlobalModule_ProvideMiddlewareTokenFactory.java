/*
 * Dagger factory whose get() returns the authorization key string from
 * GlobalModule.provideMiddlewareToken.
 */
package com.drarelio.android.dependencies.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalModule_ProvideMiddlewareTokenFactory implements Factory<String> {
  private final GlobalModule module;

  public GlobalModule_ProvideMiddlewareTokenFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideMiddlewareTokenFactory create(GlobalModule module) {
    return new GlobalModule_ProvideMiddlewareTokenFactory(module);
  }

  public static String provideInstance(GlobalModule module) {
    return proxyProvideMiddlewareToken(module);
  }

  /**
   * The module builds a new HideUtil on each call, so every get() reads the key afresh.
   */
  public static String proxyProvideMiddlewareToken(GlobalModule instance) {
    // A null key makes checkNotNull throw NullPointerException rather than injecting null.
    return Preconditions.checkNotNull(instance.provideMiddlewareToken(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideInstance(module);
  }
}
