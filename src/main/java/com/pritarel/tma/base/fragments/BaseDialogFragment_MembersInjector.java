/*
 * Fills the injected fields of a BaseDialogFragment that already exists. injectMembers reads one
 * value from each of its two providers. It passes the DispatchingAndroidInjector to the
 * dagger-android helper for DaggerAppCompatDialogFragment, then writes the
 * ViewModelProvider.Factory directly into the vmFactory field.
 */
package com.pritarel.tma.base.fragments;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public BaseDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<BaseDialogFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    return new BaseDialogFragment_MembersInjector(androidInjectorProvider, vmFactoryProvider);
  }

  public static void injectVmFactory(BaseDialogFragment instance,     ViewModelProvider.Factory vmFactory) {
    // A direct field write, so vmFactory on BaseDialogFragment must be visible within this
    // package; a second call overwrites the earlier factory.
    instance.vmFactory = vmFactory;
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    // The android injector is set before vmFactory, and each provider is read once per
    // injectMembers call.
    DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }
}
