/*
 * Dagger members injector for MyFcmMessagingService. injectMembers asks the provider for a
 * MiddlewareService on each call and writes it into the service's package-private field, which is
 * why it shares that package. The static injectMMiddlewareService sets the field directly from a
 * given instance.
 */
package com.drarelio.android.push;

import com.drarelio.android.dependencies.services.MiddlewareService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFcmMessagingService_MembersInjector implements MembersInjector<MyFcmMessagingService> {
    private final Provider<MiddlewareService> mMiddlewareServiceProvider;
  
    public MyFcmMessagingService_MembersInjector(Provider<MiddlewareService> mMiddlewareServiceProvider) {  
        this.mMiddlewareServiceProvider = mMiddlewareServiceProvider;
    }

    public static MembersInjector<MyFcmMessagingService> create(Provider<MiddlewareService> mMiddlewareServiceProvider) {  
        return new MyFcmMessagingService_MembersInjector(mMiddlewareServiceProvider);
    }

    @Override
    public void injectMembers(MyFcmMessagingService instance) {  
        injectMMiddlewareService(instance, mMiddlewareServiceProvider.get());
    }

    public static void injectMMiddlewareService(MyFcmMessagingService instance, MiddlewareService mMiddlewareService) {  
        instance.mMiddlewareService = mMiddlewareService;
    }
}
