/*
 * Creates view model map builders from the singleton and activity-retained components it was
 * given.
 */
package app.di2;

/**
 * Builds the view model component from both components.
 */
public final class ViewModelSupplier implements builders.ViewModelBuilder  {
  public final AppComponent singletonCImpl;

  public final ActivityRetainedCImpl activityRetainedCImpl;

  public ViewModelSupplier(AppComponent singletonCImpl,
      ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
  }

  @Override
  public final ViewModelMapBuilder build() {
    // Every call makes a new ViewModelMapBuilder with fourteen new providers, so nothing is shared
    // between builds.
    return new ViewModelMapBuilder(singletonCImpl, activityRetainedCImpl);
  }

}
