/*
 * Dagger factory whose get() returns the base URL string held by GlobalModule.
 */
package com.drarelio.android.dependencies.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalModule_ProvideNavitaireBaseUrlFactory implements Factory<String> {
  private final GlobalModule module;

  public GlobalModule_ProvideNavitaireBaseUrlFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideNavitaireBaseUrlFactory create(GlobalModule module) {
    return new GlobalModule_ProvideNavitaireBaseUrlFactory(module);
  }

  public static String provideInstance(GlobalModule module) {
    return proxyProvideNavitaireBaseUrl(module);
  }

  /**
   * This is the baseUrl given to the module's constructor; a null one throws NullPointerException
   * here on each get() rather than at construction.
   */
  public static String proxyProvideNavitaireBaseUrl(GlobalModule instance) {
    return Preconditions.checkNotNull(instance.provideNavitaireBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideInstance(module);
  }
}
