package com.drarelio.android.dependencies.modules;

import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.dependencies.services.MiddlewareServiceImpl;

import f.b.b;
import f.b.c;

import j.a.a;

/**
 * Factory for MiddlewareService. Every get() reaches the module again, so nothing is cached here.
 */
public final class GlobalModule_ProvideMiddlewareServiceFactory implements b<MiddlewareService> {
  private final GlobalModule module;
  private final a<MiddlewareServiceImpl> middlewareServiceImplProvider;

  public GlobalModule_ProvideMiddlewareServiceFactory(GlobalModule module,
      a<MiddlewareServiceImpl> middlewareServiceImplProvider) {
    this.module = module;
    this.middlewareServiceImplProvider = middlewareServiceImplProvider;
  }

  public static GlobalModule_ProvideMiddlewareServiceFactory create(GlobalModule module,
      a<MiddlewareServiceImpl> middlewareServiceImplProvider) {
    return new GlobalModule_ProvideMiddlewareServiceFactory(module, middlewareServiceImplProvider);
  }

  /**
   * Asks the provider for a MiddlewareServiceImpl on each call, before the module method runs.
   */
  public static MiddlewareService provideInstance(GlobalModule module,
      a<MiddlewareServiceImpl> middlewareServiceImplProvider) {
    return proxyProvideMiddlewareService(module, middlewareServiceImplProvider.get());
  }

  /**
   * Static entry point that calls the module method directly with a given implementation.
   */
  public static MiddlewareService proxyProvideMiddlewareService(GlobalModule instance,
      MiddlewareServiceImpl middlewareService) {
    return c.a(instance.provideMiddlewareService(middlewareService), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MiddlewareService get() {
    return provideInstance(module, middlewareServiceImplProvider);
  }
}
