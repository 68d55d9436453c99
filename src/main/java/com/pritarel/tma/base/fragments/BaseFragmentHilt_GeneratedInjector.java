package com.pritarel.tma.base.fragments;

/** Member injector of {@link BaseFragmentHilt}. */
public interface BaseFragmentHilt_GeneratedInjector {
  void injectBaseFragmentHilt(BaseFragmentHilt arg0);
}
