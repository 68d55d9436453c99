/*
 * Dagger factory for SchedulersFacade, which needs no dependencies. create() returns one shared
 * factory, yet get() builds a new facade on each call.
 */
package com.pritarel.tma.base.utils;

import dagger.internal.Factory;

public final class SchedulersFacade_Factory implements Factory<SchedulersFacade> {
  @Override
  public SchedulersFacade get() {
    return newInstance();
  }

  public static SchedulersFacade_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SchedulersFacade newInstance() {
    return new SchedulersFacade();
  }

  /**
   * The JVM creates INSTANCE lazily and only once, when this holder class is first loaded by
   * create().
   */
  public static final class InstanceHolder {
    private static final SchedulersFacade_Factory INSTANCE = new SchedulersFacade_Factory();

    private InstanceHolder() {}
  }
}
