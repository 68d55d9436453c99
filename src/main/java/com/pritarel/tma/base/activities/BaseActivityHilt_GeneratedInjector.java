package com.pritarel.tma.base.activities;

/** Member injector of {@link BaseActivityHilt}. */
public interface BaseActivityHilt_GeneratedInjector {
  void injectBaseActivityHilt(BaseActivityHilt arg0);
}
