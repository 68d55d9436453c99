/*
 * Sets DetailsActivity's mMiddlewareService field from a Dagger provider. Each injectMembers call
 * asks the provider for a value and passes it to the static injectMMiddlewareService. That method
 * assigns the field directly, so the field has to stay visible within this package rather than
 * private.
 */
package com.drarelio.android.activities;

import com.drarelio.android.dependencies.services.MiddlewareService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DetailsActivity_MembersInjector implements MembersInjector<DetailsActivity> {
  private final Provider<MiddlewareService> mMiddlewareServiceProvider;

  public DetailsActivity_MembersInjector(Provider<MiddlewareService> mMiddlewareServiceProvider) {
    this.mMiddlewareServiceProvider = mMiddlewareServiceProvider;
  }

  public static MembersInjector<DetailsActivity> create(
      Provider<MiddlewareService> mMiddlewareServiceProvider) {
    return new DetailsActivity_MembersInjector(mMiddlewareServiceProvider);
  }

  @Override
  public void injectMembers(DetailsActivity instance) {
    injectMMiddlewareService(instance, mMiddlewareServiceProvider.get());
  }

  public static void injectMMiddlewareService(DetailsActivity instance,
      MiddlewareService mMiddlewareService) {
    instance.mMiddlewareService = mMiddlewareService;
  }
}
