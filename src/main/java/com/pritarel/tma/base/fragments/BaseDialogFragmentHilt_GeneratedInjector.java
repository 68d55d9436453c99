package com.pritarel.tma.base.fragments;

/** Member injector of {@link BaseDialogFragmentHilt}. */
public interface BaseDialogFragmentHilt_GeneratedInjector {
  void injectBaseDialogFragmentHilt(BaseDialogFragmentHilt arg0);
}
