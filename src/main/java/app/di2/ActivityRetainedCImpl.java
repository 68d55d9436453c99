/*
 * Serves as the activity-retained component. It holds the singleton component and exposes a
 * retained lifecycle through a DoubleCheck-wrapped provider. It also creates activity component
 * builders that carry both itself and the singleton component.
 */
package app.di2;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ActivityRetainedCImpl extends ActivityRetainedCImplBase {
  public final ActivityRetainedCImpl activityRetainedCImpl = this;

  public final AppComponent singletonCImpl;

  /**
   * Set once in the constructor, then read by getActivityRetainedLifecycle() on every call.
   */
  public Provider<ActivityRetainedLifecycle> retainedProvider;

  public ActivityRetainedCImpl(AppComponent singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
    // LifecycleProvider builds a new lifecycle on every get(), so any sharing across getActivityRetainedLifecycle() calls
    // comes from the DoubleCheck wrapper.
    retainedProvider = DoubleCheck.provider(new LifecycleProvider<>());
  }

  @Override
  public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return retainedProvider.get();
  }

  @Override
  public final ViewModelComponentBuilder activityComponentBuilder() {
    // Each call returns a new builder, but all of them share this retained instance and the same
    // singleton component.
    return new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl);
  }

  /**
   * The cast is unchecked, so T is not verified here. The one use in this file infers
   * ActivityRetainedLifecycle for T.
   */
  public static final class LifecycleProvider<T> implements Provider<T> {
    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      return (T) new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
    }
  }

}
