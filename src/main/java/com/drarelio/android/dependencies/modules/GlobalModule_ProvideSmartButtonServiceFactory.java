/*
 * Dagger factory that yields the SmartButtonService by passing a SmartButtonServiceImpl from its
 * provider through GlobalModule.provideSmartButtonService, which returns it as the interface.
 */
package com.drarelio.android.dependencies.modules;

import com.drarelio.android.dependencies.services.SmartButtonService;
import com.drarelio.android.dependencies.services.SmartButtonServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GlobalModule_ProvideSmartButtonServiceFactory implements Factory<SmartButtonService> {
  private final GlobalModule module;
  /**
   * Queried once per factory get(); sharing or recreating the implementation is left to this
   * provider.
   */
  private final Provider<SmartButtonServiceImpl> serviceProvider;

  public GlobalModule_ProvideSmartButtonServiceFactory(GlobalModule module,
      Provider<SmartButtonServiceImpl> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static GlobalModule_ProvideSmartButtonServiceFactory create(GlobalModule module,
      Provider<SmartButtonServiceImpl> serviceProvider) {
    return new GlobalModule_ProvideSmartButtonServiceFactory(module, serviceProvider);
  }

  /**
   * Resolves the provider before calling the module, so errors in building the implementation
   * surface first.
   */
  public static SmartButtonService provideInstance(GlobalModule module,
      Provider<SmartButtonServiceImpl> serviceProvider) {
    return proxyProvideSmartButtonService(module, serviceProvider.get());
  }

  public static SmartButtonService proxyProvideSmartButtonService(GlobalModule instance,
      SmartButtonServiceImpl service) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSmartButtonService(service), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SmartButtonService get() {
    return provideInstance(module, serviceProvider);
  }
}
