package com.drarelio.android.dependencies.modules;

import com.drarelio.android.dependencies.services.SmartButtonService;
import com.drarelio.android.dependencies.services.SmartButtonServiceImpl;

import f.b.b;
import f.b.c;

import j.a.a;

/**
 * Factory for SmartButtonService. Every get() reaches the module again, so nothing is cached here.
 */
public final class GlobalModule_ProvideSmartButtonServiceFactory implements b<SmartButtonService> {
  private final GlobalModule module;
  private final a<SmartButtonServiceImpl> serviceProvider;

  public GlobalModule_ProvideSmartButtonServiceFactory(GlobalModule module,
      a<SmartButtonServiceImpl> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static GlobalModule_ProvideSmartButtonServiceFactory create(GlobalModule module,
      a<SmartButtonServiceImpl> serviceProvider) {
    return new GlobalModule_ProvideSmartButtonServiceFactory(module, serviceProvider);
  }

  /**
   * Asks the provider for a SmartButtonServiceImpl on each call, before the module method runs.
   */
  public static SmartButtonService provideInstance(GlobalModule module,
      a<SmartButtonServiceImpl> serviceProvider) {
    return proxyProvideSmartButtonService(module, serviceProvider.get());
  }

  /**
   * Static entry point that calls the module method directly with a given implementation.
   */
  public static SmartButtonService proxyProvideSmartButtonService(GlobalModule instance,
      SmartButtonServiceImpl service) {
    return c.a(instance.provideSmartButtonService(service), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SmartButtonService get() {
    return provideInstance(module, serviceProvider);
  }
}
