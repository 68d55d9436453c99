/*
 * Dagger factory that yields the MiddlewareService by passing a MiddlewareServiceImpl from its
 * provider through GlobalModule.provideMiddlewareService, which returns it unchanged.
 */
package com.drarelio.android.dependencies.modules;

import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.dependencies.services.MiddlewareServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GlobalModule_ProvideMiddlewareServiceFactory implements Factory<MiddlewareService> {
  private final GlobalModule module;
  /**
   * Asked once per factory get(); whether the implementation is shared or new each time is up to
   * this provider.
   */
  private final Provider<MiddlewareServiceImpl> middlewareServiceImplProvider;

  public GlobalModule_ProvideMiddlewareServiceFactory(GlobalModule module,
      Provider<MiddlewareServiceImpl> middlewareServiceImplProvider) {
    this.module = module;
    this.middlewareServiceImplProvider = middlewareServiceImplProvider;
  }

  public static GlobalModule_ProvideMiddlewareServiceFactory create(GlobalModule module,
      Provider<MiddlewareServiceImpl> middlewareServiceImplProvider) {
    return new GlobalModule_ProvideMiddlewareServiceFactory(module, middlewareServiceImplProvider);
  }

  /**
   * Resolves the provider first, so any failure in building the implementation surfaces before the
   * module is called.
   */
  public static MiddlewareService provideInstance(GlobalModule module,
      Provider<MiddlewareServiceImpl> middlewareServiceImplProvider) {
    return proxyProvideMiddlewareService(module, middlewareServiceImplProvider.get());
  }

  public static MiddlewareService proxyProvideMiddlewareService(GlobalModule instance,
      MiddlewareServiceImpl middlewareService) {
    // Rejects a null result with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideMiddlewareService(middlewareService), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MiddlewareService get() {
    return provideInstance(module, middlewareServiceImplProvider);
  }
}
