/*
 * Dagger factory handing out the pinned, timeout-limited OkHttpClient that
 * GlobalModule.provideOkHttpClient assembles.
 */
package com.drarelio.android.dependencies.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Factory for the OkHttpClient built by provideOkHttpClient; every get() makes the module build and configure
 * a new one.
 */
public final class GlobalModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final GlobalModule module;

  public GlobalModule_ProvideOkHttpClientFactory(GlobalModule module) {
    this.module = module;
  }

  public static GlobalModule_ProvideOkHttpClientFactory create(GlobalModule module) {
    return new GlobalModule_ProvideOkHttpClientFactory(module);
  }

  /**
   * provideInstance only forwards to the proxy, so both entry points give the same checked result.
   */
  public static OkHttpClient provideInstance(GlobalModule module) {
    return proxyProvideOkHttpClient(module);
  }

  /**
   * Static so generated code can call the module directly; a null client throws
   * NullPointerException with this message.
   */
  public static OkHttpClient proxyProvideOkHttpClient(GlobalModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module);
  }
}
