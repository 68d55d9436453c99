package ui;

import java.util.Set;

import builders.ViewModelBuilder;

/**
 * Entry points through which an activity or fragment component hands out its view model keys and
 * the builder of the view model component.
 */
public final class ViewModelFactories {
  private ViewModelFactories() {
  }

  public interface ActivityEntryPoint {
    InternalFactoryFactory getInternalFactoryFactory();
  }

  public interface FragmentEntryPoint {
    InternalFactoryFactory getInternalFactoryFactory();
  }

  public static final class InternalFactoryFactory {
    /** Class names of the view models the component builds. */
    public final Set<String> a;

    public final ViewModelBuilder b;

    public InternalFactoryFactory(Set<String> keys, ViewModelBuilder builder) {
      this.a = keys;
      this.b = builder;
    }
  }
}
