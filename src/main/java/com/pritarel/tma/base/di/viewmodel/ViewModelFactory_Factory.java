/*
 * Builds ViewModelFactory objects from a single provider of a map that links each ViewModel class
 * to a Provider of that ViewModel. get() reads the map from that provider and passes it to the
 * ViewModelFactory constructor, building a new factory on each call.
 */
package com.pritarel.tma.base.di.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
  /**
   * Supplies the whole class-to-provider map rather than a single ViewModel; the ViewModel
   * providers inside the map are passed on as they are.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider;

  public ViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider) {
    this.viewModelProvidersProvider = viewModelProvidersProvider;
  }

  public static ViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider) {
    return new ViewModelFactory_Factory(viewModelProvidersProvider);
  }

  public static ViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders) {
    return new ViewModelFactory(viewModelProviders);
  }

  @Override
  public ViewModelFactory get() {
    return newInstance(viewModelProvidersProvider.get());
  }
}
