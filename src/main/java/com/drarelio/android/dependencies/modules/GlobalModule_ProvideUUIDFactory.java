/*
 * Dagger factory whose get() returns the UUID string held by GlobalModule.
 */
package com.drarelio.android.dependencies.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalModule_ProvideUUIDFactory implements Factory<String> {
  private final GlobalModule module;

  public GlobalModule_ProvideUUIDFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideUUIDFactory create(GlobalModule module) {
    return new GlobalModule_ProvideUUIDFactory(module);
  }

  public static String provideInstance(GlobalModule module) {
    return proxyProvideUUID(module);
  }

  /**
   * This is the UUID given to the module's constructor; a null one makes checkNotNull throw
   * NullPointerException on each get().
   */
  public static String proxyProvideUUID(GlobalModule instance) {
    return Preconditions.checkNotNull(instance.provideUUID(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideInstance(module);
  }
}
