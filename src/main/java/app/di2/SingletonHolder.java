/*
 * Turns the singleton component into activity-retained components. The saved-state holder passed
 * in is ignored. Each build() call returns a new ActivityRetainedCImpl, which has its own
 * lifecycle provider.
 */
package app.di2;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds the activity-retained component from the singleton component.
 */
public final class SingletonHolder implements ActivityRetainedComponentBuilder {
  public final AppComponent singletonCImpl;

  public SingletonHolder(AppComponent singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
  }

  @Override
  public final SingletonHolder savedStateHandleHolder(SavedStateHandleHolder holder) {
    // Returns this unchanged so that calls can be chained; the holder is not stored.
    return this;
  }

  @Override
  public final ActivityRetainedComponent build() {
    return new ActivityRetainedCImpl(singletonCImpl);
  }

}
