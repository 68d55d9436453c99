package com.drarelio.android.dependencies.modules;

import e.f.b.f_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the f_2 built by provideGson; every get() makes the module build a new one.
 */
public final class GlobalModule_ProvideGsonFactory implements Factory<f_2> {
  private final GlobalModule module;

  public GlobalModule_ProvideGsonFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideGsonFactory create(GlobalModule module) {
    return new GlobalModule_ProvideGsonFactory(module);
  }

  public static f_2 provideInstance(GlobalModule module) {
    return proxyProvideGson(module);
  }

  public static f_2 proxyProvideGson(GlobalModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public f_2 get() {
    return provideInstance(module);
  }
}
