/*
 * Fills the injected fields of an existing BaseFragment. injectMembers reads one value from each
 * of its two providers and passes the DispatchingAndroidInjector to the dagger-android helper for
 * DaggerFragment. It then stores the ViewModelProvider.Factory in the vmFactory field.
 */
package com.pritarel.tma.base.fragments;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public BaseFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    return new BaseFragment_MembersInjector(androidInjectorProvider, vmFactoryProvider);
  }

  public static void injectVmFactory(BaseFragment instance,     ViewModelProvider.Factory vmFactory) {
    // A plain assignment, which needs vmFactory on BaseFragment to be visible within this package;
    // calling it again replaces the earlier factory.
    instance.vmFactory = vmFactory;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }
}
