/*
 * Wraps a fragment's delegate factory in a ViewModelFactory built from the Hilt entry point's
 * internal factories a and b, looked up afresh on each wrap call.
 */
package viewmodelfactory;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;
import ui.ViewModelFactories;
import ui.ViewModelFactory;

/** The fragment's view model factory: the component's view models first, then the delegate. */
public final class ViewModelFactoryHelper {
  /**
   * Private, because the class holds only a static method.
   */
  private ViewModelFactoryHelper() {
  }

  public static ViewModelProvider.Factory wrap(Fragment fragment, ViewModelProvider.Factory delegate) {
    ViewModelFactories.InternalFactoryFactory factories =
        EntryPoints.get(fragment, ViewModelFactories.FragmentEntryPoint.class).getInternalFactoryFactory();
    return new ViewModelFactory(factories.a, delegate, factories.b);
  }
}
