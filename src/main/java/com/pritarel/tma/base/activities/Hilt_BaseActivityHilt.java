/*
 * Base activity that injects itself through Hilt. Both constructors register a listener that calls
 * inject() once a context is available, and inject() casts the lazily built component to the
 * injector interface and runs injection at most once per instance. The component manager is built
 * on first request under double-checked locking, so concurrent callers share one instance.
 * getDefaultViewModelProviderFactory wraps the superclass's default factory in a ViewModelFactory
 * built from data fetched through the activity's entry point.
 */
package com.pritarel.tma.base.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import java.util.Objects;
import java.util.Set;

import builders.ViewModelBuilder;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import ui.ViewModelFactories;
import ui.ViewModelFactory;

public abstract class Hilt_BaseActivityHilt extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so a manager published inside the lock is fully visible to threads that read it
   * without locking.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_BaseActivityHilt() {
    super();
    // Registered in the constructor so injection happens as soon as a context is attached, before
    // code that reads injected fields.
    _initHiltInternal();
  }

  public Hilt_BaseActivityHilt(int id) {
    super(id);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });    
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Hook for a different manager; componentManager() calls it at most once per activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first check avoids locking once the manager exists; the second, inside the lock, stops
    // two racing threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory delegateFactory = super.getDefaultViewModelProviderFactory();
    // Look up the Hilt view model factory data through the activity's entry point
    ViewModelFactories.InternalFactoryFactory factoryFactory = EntryPoints.get(this, ViewModelFactories.ActivityEntryPoint.class).getInternalFactoryFactory();
    // Throws NullPointerException if the entry point yields no factory data.
    Objects.requireNonNull(factoryFactory);
    if (getIntent() != null) {
      getIntent().getExtras();
    }
    // A null default factory fails here with NullPointerException, before the factory is built.
    Objects.requireNonNull(delegateFactory);
    ViewModelBuilder viewModelComponentBuilder = factoryFactory.b;
    Set<String> hiltViewModelKeys = factoryFactory.a;
    // The superclass factory is kept as the delegate, so view models outside the key set are still
    // created the default way.
    return new ViewModelFactory(hiltViewModelKeys, delegateFactory, viewModelComponentBuilder);
  }

  public void inject() {
    // The flag is set before injecting, so a later call returns without work even if the first
    // injection threw.
    if (!injected) {
      injected = true;
      ((BaseActivityHilt_GeneratedInjector) this.generatedComponent()).injectBaseActivityHilt((BaseActivityHilt) this);
    }
  }
}
