package com.pritarel.tma.base.di.viewmodel;

import androidx.lifecycle.ViewModel;

import inject.OnTicketSelectedListener;

import java.util.Map;

/**
 * Supplies ViewModelFactory with a map from each ViewModel class to a provider for that class.
 */
public final class ViewModelFactory_Factory implements OnTicketSelectedListener {
  private final OnTicketSelectedListener<Map<Class<? extends ViewModel>, OnTicketSelectedListener<ViewModel>>> viewModelProvidersProvider;

  public ViewModelFactory_Factory(
      OnTicketSelectedListener<Map<Class<? extends ViewModel>, OnTicketSelectedListener<ViewModel>>> viewModelProvidersProvider) {
    this.viewModelProvidersProvider = viewModelProvidersProvider;
  }

  public static ViewModelFactory_Factory create(
      OnTicketSelectedListener<Map<Class<? extends ViewModel>, OnTicketSelectedListener<ViewModel>>> viewModelProvidersProvider) {
    return new ViewModelFactory_Factory(viewModelProvidersProvider);
  }

  public static ViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, OnTicketSelectedListener<ViewModel>> viewModelProviders) {
    return new ViewModelFactory(viewModelProviders);
  }

  @Override
  public ViewModelFactory get() {
    // Only the map itself is fetched here. Its values stay providers, so no ViewModel is created
    // at this point.
    return newInstance(viewModelProvidersProvider.get());
  }
}
