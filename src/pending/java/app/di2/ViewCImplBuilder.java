package app.di2;

/**
 * Keeps only the activity component; the other two constructor arguments are not stored.
 */
public final class ViewCImplBuilder  {
  public final ActivityCImpl activityCImpl;

  public ViewCImplBuilder(AppComponent singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
      ActivityCImpl activityCImpl) {
    this.activityCImpl = activityCImpl;
  }

}
