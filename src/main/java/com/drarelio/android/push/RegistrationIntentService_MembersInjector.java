/*
 * Dagger members injector for RegistrationIntentService. injectMembers asks the provider for a
 * MiddlewareService on every call and assigns it to the service's package-private field, which
 * requires this class to live in the same package. The static injectMMiddlewareService assigns a
 * given instance directly.
 */
package com.drarelio.android.push;

import com.drarelio.android.dependencies.services.MiddlewareService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationIntentService_MembersInjector implements MembersInjector<RegistrationIntentService> {
    private final Provider<MiddlewareService> mMiddlewareServiceProvider;
  
    public RegistrationIntentService_MembersInjector(Provider<MiddlewareService> mMiddlewareServiceProvider) {  
        this.mMiddlewareServiceProvider = mMiddlewareServiceProvider;
    }

    public static MembersInjector<RegistrationIntentService> create(Provider<MiddlewareService> mMiddlewareServiceProvider) {  
        return new RegistrationIntentService_MembersInjector(mMiddlewareServiceProvider);
    }

    @Override
    public void injectMembers(RegistrationIntentService instance) {  
        injectMMiddlewareService(instance, mMiddlewareServiceProvider.get());
    }

    public static void injectMMiddlewareService(RegistrationIntentService instance, MiddlewareService mMiddlewareService) {  
        instance.mMiddlewareService = mMiddlewareService;
    }
}
