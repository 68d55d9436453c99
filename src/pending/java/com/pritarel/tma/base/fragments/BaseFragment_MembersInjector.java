package com.pritarel.tma.base.fragments;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.d;

import injection.MembersInjector;

import injector.AndroidInjector;

/**
 * Fills the injected members of a BaseFragment after the fragment has been constructed.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final inject.OnTicketSelectedListener<AndroidInjector<Object>> androidInjectorProvider;

  private final inject.OnTicketSelectedListener<ViewModelProvider.Factory> vmFactoryProvider;

  public BaseFragment_MembersInjector(
      inject.OnTicketSelectedListener<AndroidInjector<Object>> androidInjectorProvider, inject.OnTicketSelectedListener<ViewModelProvider.Factory> vmFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<BaseFragment> create(
      inject.OnTicketSelectedListener<AndroidInjector<Object>> androidInjectorProvider, inject.OnTicketSelectedListener<ViewModelProvider.Factory> vmFactoryProvider) {
    return new BaseFragment_MembersInjector(androidInjectorProvider, vmFactoryProvider);
  }

  /**
   * Assigns the field directly, so vmFactory must stay visible to this package.
   */
  public static void injectVmFactory(BaseFragment instance,     ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The android injector goes in first, then vmFactory. Each call resolves both providers anew.
    d.a(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }
}
