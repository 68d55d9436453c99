/*
 * Supplies the application's singleton component and injects the application once at startup. A
 * ComponentSupplier builds an AppComponent from fresh module instances, and
 * ApplicationComponentManager is given that supplier. onCreate fetches the component through
 * generatedComponent(), casts it to SingletonComponent and calls injectApplication() before the
 * framework's own onCreate runs.
 */
package app.di2;

import android.app.Application;

import com.drarelio.android.DrareLioApplication;

import config.ConfigModule;
import core.CoreModule;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import data.DataModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

public abstract class HiltApplication extends Application implements GeneratedComponentManager {
  /**
   * Guards onCreate so that injection runs at most once per instance, even if onCreate is entered
   * again.
   */
  public boolean injected = false;
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
      public final AppComponent get() {
        ApplicationContextModule applicationContextModule = new ApplicationContextModule(HiltApplication.this);
        ConfigModule configModule = new ConfigModule();
        ConfigModule secondConfigModule = new ConfigModule();
        DataModule dataModule = new DataModule();
        CoreModule coreModule = new CoreModule();
        DataModule secondDataModule = new DataModule();
        // Two ConfigModule and two DataModule objects go into separate constructor positions, so
        // each of those AppComponent slots receives its own instance.
        return new AppComponent(configModule, applicationContextModule, secondConfigModule, dataModule, coreModule, secondDataModule);
      }
    });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      SingletonComponent component = (SingletonComponent) generatedComponent();
      DrareLioApplication application = (DrareLioApplication) this;
      component.injectApplication();
    }
    // Runs after injection, so the component is already applied by the time the superclass
    // onCreate executes.
    super.onCreate();
  }
}
