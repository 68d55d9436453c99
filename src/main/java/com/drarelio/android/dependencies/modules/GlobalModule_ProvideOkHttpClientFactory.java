package com.drarelio.android.dependencies.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import g2.x;

/**
 * Factory for the x built by provideOkHttpClient; every get() makes the module build and configure
 * a new one.
 */
public final class GlobalModule_ProvideOkHttpClientFactory implements Factory<x> {
  private final GlobalModule module;

  public GlobalModule_ProvideOkHttpClientFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideOkHttpClientFactory create(GlobalModule module) {
    return new GlobalModule_ProvideOkHttpClientFactory(module);
  }

  public static x provideInstance(GlobalModule module) {
    return proxyProvideOkHttpClient(module);
  }

  public static x proxyProvideOkHttpClient(GlobalModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public x get() {
    return provideInstance(module);
  }
}
