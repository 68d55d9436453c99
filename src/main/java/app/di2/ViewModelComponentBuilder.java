/*
 * Creates activity components that share the singleton and activity-retained components captured
 * at construction. The activity passed to activity() is dropped, so no built component depends on
 * which activity asked for it.
 */
package app.di2;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Builds the activity component from the singleton and activity-retained components.
 */
public final class ViewModelComponentBuilder implements ActivityComponentBuilder {
  public final AppComponent singletonCImpl;

  public final ActivityRetainedCImpl activityRetainedCImpl;

  public ViewModelComponentBuilder(AppComponent singletonCImpl,
      ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
  }

  @Override
  public final ViewModelComponentBuilder activity(Activity activity) {
    return this;
  }

  @Override
  public final ActivityComponent build() {
    // Each call returns a new ActivityCImpl. Two builds from one builder share their parents but
    // not the activity component itself.
    return new ActivityCImpl(singletonCImpl, activityRetainedCImpl);
  }

}
