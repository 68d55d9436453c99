package com.drarelio.android.dependencies.modules;

import e.f.b.f_2;

import f.b.b;
import f.b.c;

/**
 * Factory for the f_2 built by provideGson; every get() makes the module build a new one.
 */
public final class GlobalModule_ProvideGsonFactory implements b<f_2> {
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
    return c.a(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public f_2 get() {
    return provideInstance(module);
  }
}
