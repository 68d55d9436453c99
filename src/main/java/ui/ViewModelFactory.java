/*
 * Creates each view model whose class name is in the key set from the provider map of the
 * component that the builder builds on each call, and passes every other class to the delegate
 * factory.
 */
package ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;
import java.util.Set;

import builders.ViewModelBuilder;
import javax.inject.Provider;

/**
 * Builds the view models the component knows by class name; any other class goes to the delegate.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
  public interface MapEntryPoint {
    Map<String, Provider> getViewModelMap();
  }

  private final Set<String> keys;
  private final ViewModelProvider.Factory delegate;
  private final ViewModelBuilder builder;

  public ViewModelFactory(Set<String> keys, ViewModelProvider.Factory delegate, ViewModelBuilder builder) {
    this.keys = keys;
    this.delegate = delegate;
    this.builder = builder;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    if (keys.contains(modelClass.getName())) {
      // A key with no provider in the map makes get return null, and the chained get then throws a
      // NullPointerException, so the key set must name the same classes as the map.
      return (T) builder.build().getViewModelMap().get(modelClass.getName()).get();
    }
    return delegate.create(modelClass);
  }
}
