package com.pritarel.tma.base.activities;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import oi.a_2;

import pi.b_2;

public final class BaseActivity_MembersInjector implements a_2<BaseActivity> {
  private final ik.a_2<b_2<Object>> androidInjectorProvider;

  private final ik.a_2<ViewModelProvider.Factory> vmFactoryProvider;

  public BaseActivity_MembersInjector(
      ik.a_2<b_2<Object>> androidInjectorProvider,
      ik.a_2<ViewModelProvider.Factory> vmFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static a_2<BaseActivity> create(
      ik.a_2<b_2<Object>> androidInjectorProvider,
      ik.a_2<ViewModelProvider.Factory> vmFactoryProvider) {
    return new BaseActivity_MembersInjector(androidInjectorProvider, vmFactoryProvider);
  }

  /**
   * The inherited android injector is set before vmFactory, and each provider's get() is called
   * once per injectMembers call.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  /**
   * This is static so it can be called without an injector instance, and the value is assigned as
   * given, null included.
   */
  public static void injectVmFactory(BaseActivity instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
