package com.pritarel.tma.base.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's injector for BaseActivityHilt: the activity component implements it, and
 * Hilt_BaseActivityHilt.inject() calls it once per instance.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BaseActivityHilt_GeneratedInjector {
  void injectBaseActivityHilt(BaseActivityHilt baseActivityHilt);
}
