package app.di2;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Builds the fragment component. Keeps only the activity component; the other two constructor
 * arguments are not stored.
 */
public final class ViewCImplBuilder implements FragmentComponentBuilder {
  public final ActivityCImpl activityCImpl;

  public ViewCImplBuilder(AppComponent singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
      ActivityCImpl activityCImpl) {
    this.activityCImpl = activityCImpl;
  }

  @Override
  public final ViewCImplBuilder fragment(Fragment fragment) {
    return this;
  }

  @Override
  public final FragmentComponent build() {
    return new FragmentCImpl(activityCImpl);
  }

}
