/*
 * Dagger factory whose get() returns the user agent string held by GlobalModule.
 */
package com.drarelio.android.dependencies.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalModule_ProvideMiddlewareUserAgentFactory implements Factory<String> {
  private final GlobalModule module;

  public GlobalModule_ProvideMiddlewareUserAgentFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideMiddlewareUserAgentFactory create(GlobalModule module) {
    return new GlobalModule_ProvideMiddlewareUserAgentFactory(module);
  }

  public static String provideInstance(GlobalModule module) {
    return proxyProvideMiddlewareUserAgent(module);
  }

  /**
   * The value is the one passed to the module's constructor; if that was null, checkNotNull throws
   * NullPointerException here on every get().
   */
  public static String proxyProvideMiddlewareUserAgent(GlobalModule instance) {
    return Preconditions.checkNotNull(instance.provideMiddlewareUserAgent(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideInstance(module);
  }
}
