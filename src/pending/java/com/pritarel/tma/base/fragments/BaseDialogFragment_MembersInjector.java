package com.pritarel.tma.base.fragments;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.c_2;

import injection.MembersInjector;

import injector.AndroidInjector;

/**
 * Fills the injected members of a BaseDialogFragment after the fragment has been constructed.
 */
public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final inject.OnTicketSelectedListener<AndroidInjector<Object>> androidInjectorProvider;

  private final inject.OnTicketSelectedListener<ViewModelProvider.Factory> vmFactoryProvider;

  public BaseDialogFragment_MembersInjector(
      inject.OnTicketSelectedListener<AndroidInjector<Object>> androidInjectorProvider, inject.OnTicketSelectedListener<ViewModelProvider.Factory> vmFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<BaseDialogFragment> create(
      inject.OnTicketSelectedListener<AndroidInjector<Object>> androidInjectorProvider, inject.OnTicketSelectedListener<ViewModelProvider.Factory> vmFactoryProvider) {
    return new BaseDialogFragment_MembersInjector(androidInjectorProvider, vmFactoryProvider);
  }

  /**
   * Writes the field directly, so vmFactory must stay visible to this package.
   */
  public static void injectVmFactory(BaseDialogFragment instance,     ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    // The android injector is applied before vmFactory. Both providers are asked again on every
    // injectMembers call.
    c_2.a(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }
}
