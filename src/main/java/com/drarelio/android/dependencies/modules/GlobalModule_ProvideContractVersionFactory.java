/*
 * Dagger factory whose get() returns the contract version string from
 * GlobalModule.provideContractVersion.
 */
package com.drarelio.android.dependencies.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalModule_ProvideContractVersionFactory implements Factory<String> {
  /**
   * The module is held rather than the value, so get() asks it again on each call.
   */
  private final GlobalModule module;

  public GlobalModule_ProvideContractVersionFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideContractVersionFactory create(GlobalModule module) {
    return new GlobalModule_ProvideContractVersionFactory(module);
  }

  public static String provideInstance(GlobalModule module) {
    return proxyProvideContractVersion(module);
  }

  public static String proxyProvideContractVersion(GlobalModule instance) {
    // A null result would throw NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideContractVersion(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideInstance(module);
  }
}
