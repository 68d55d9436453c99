package app.di2;

import inject.Provider;
import lifecycle.ActivityRetainedLifecycle;
import scope.DoubleCheck;

public final class ActivityRetainedCImpl extends ActivityRetainedCImplBase {
  public final ActivityRetainedCImpl activityRetainedCImpl = this;

  public final AppComponent singletonCImpl;

  public Provider<ActivityRetainedLifecycle> retainedProvider;

  public ActivityRetainedCImpl(AppComponent singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
    // LifecycleProvider builds a new lifecycle on every get(), so any sharing across a() calls
    // comes from the DoubleCheck wrapper.
    retainedProvider = DoubleCheck.provider(new LifecycleProvider<>());
  }

  @Override
  public final ActivityRetainedLifecycle a() {
    return retainedProvider.get();
  }

  @Override
  public final ViewModelComponentBuilder b() {
    return new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl);
  }

  public static final class LifecycleProvider<T> implements Provider<T> {
    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      // Unchecked cast; a T other than a type RetainedLifecycleImpl fits fails with
      // ClassCastException where the result is used.
      return (T) new ui.RetainedLifecycleImpl();
    }
  }

}
