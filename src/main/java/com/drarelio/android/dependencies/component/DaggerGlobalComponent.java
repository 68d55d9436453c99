/*
 * Builds one app-wide object graph from a GlobalModule and writes its services and sessions into
 * the fields of the activities, fragments and messaging service that ask for them. Builder.build
 * insists on the module, then the constructor runs initialize. initialize chains providers so that
 * the HTTP client, Gson, base URL, user agent and token feed a middleware manager, and that
 * manager feeds the middleware and booking services. Most providers are wrapped in DoubleCheck, so
 * the object each one returns is created on its first get() and reused for the component's life.
 * Every inject method draws from those cached providers, so all injected targets share the same
 * service and session objects.
 */
package com.drarelio.android.dependencies.component;

import com.google.gson.Gson;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.activities.DetailsActivity_MembersInjector;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.activities.MainActivity_MembersInjector;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.activities.MyFlightActivity_MembersInjector;
import com.drarelio.android.dependencies.managers.MiddlewareManager_Factory;
import com.drarelio.android.dependencies.modules.GlobalModule;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideBookingServiceFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideBookingSessionFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideContractVersionFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideGsonFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideMiddlewareServiceFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideMiddlewareTokenFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideMiddlewareUserAgentFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideMyFlightSessionFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideNavitaireBaseUrlFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideOkHttpClientFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideSmartButtonServiceFactory;
import com.drarelio.android.dependencies.modules.GlobalModule_ProvideUUIDFactory;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.services.BookingServiceImpl_Factory;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.dependencies.services.MiddlewareServiceImpl;
import com.drarelio.android.dependencies.services.MiddlewareServiceImpl_Factory;
import com.drarelio.android.dependencies.services.SmartButtonService;
import com.drarelio.android.dependencies.services.SmartButtonServiceImpl_Factory;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.fragments.booking.confirmation.ConfirmationFragment;
import com.drarelio.android.fragments.booking.confirmation.ConfirmationFragment_MembersInjector;
import com.drarelio.android.fragments.booking.flow.BookingFlowFragment;
import com.drarelio.android.fragments.booking.flow.BookingFlowFragment_MembersInjector;
import com.drarelio.android.fragments.myflight.flow.BaseMyFlightFlowFragment;
import com.drarelio.android.fragments.myflight.flow.BaseMyFlightFlowFragment_MembersInjector;
import com.drarelio.android.push.MyFcmMessagingService;
import com.drarelio.android.push.MyFcmMessagingService_MembersInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Preconditions;

/**
 * The providers are instance fields created per component, so two components built from separate
 * builds share no cached objects.
 */
public final class DaggerGlobalComponent implements GlobalComponent {

    /**
     * The middleware manager, booking service and smart button service factories all receive this
     * one provider, so after the first get() they are handed the same OkHttpClient.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<Gson> provideGsonProvider;
    private Provider<String> provideNavitaireBaseUrlProvider;
    private Provider<String> provideMiddlewareUserAgentProvider;
    private Provider<String> provideMiddlewareTokenProvider;
    /**
     * This is held as the bare factory, with no DoubleCheck wrapper, so it caches nothing itself;
     * what depends on it is built once only because the DoubleCheck wrappers further up cache
     * their results.
     */
    private MiddlewareManager_Factory middlewareManagerProvider;
    private Provider<MiddlewareServiceImpl> middlewareServiceImplProvider;
    private Provider<MiddlewareService> provideMiddlewareServiceProvider;
    private Provider<String> provideContractVersionProvider;
    private Provider<String> provideUUIDProvider;
    /**
     * This is a bare factory like middlewareManagerProvider; the object that actually gets
     * injected is the cached result of provideBookingServiceProvider.
     */
    private BookingServiceImpl_Factory bookingServiceImplProvider;
    private Provider<BookingService> provideBookingServiceProvider;
    private Provider<BookingSession> provideBookingSessionProvider;
    private Provider<MyFlightSession> provideMyFlightSessionProvider;
    /**
     * This is also bare; provideSmartButtonServiceProvider wraps it and is the provider that
     * injection uses.
     */
    private SmartButtonServiceImpl_Factory smartButtonServiceImplProvider;
    private Provider<SmartButtonService> provideSmartButtonServiceProvider;

    /**
     * Only Builder.build calls this, and only after it has checked that a GlobalModule was
     * supplied.
     */
    private DaggerGlobalComponent(Builder builder) {
      initialize(builder);
    }

    public static Builder builder() {
      return new Builder();
    }

    /**
     * The order of steps matters: each create call reads the provider fields at the moment it
     * runs, so any field passed as an argument must already be assigned above. For example, moving
     * the OkHttp assignment below middlewareManagerProvider would hand the manager factory a null
     * provider. DoubleCheck.provider runs the wrapped factory on the first get() and returns that
     * same object on every later get().
     */
    private void initialize(final Builder builder) {
      this.provideOkHttpClientProvider =
          DoubleCheck.provider(GlobalModule_ProvideOkHttpClientFactory.create(builder.globalModule));
      this.provideGsonProvider =
          DoubleCheck.provider(GlobalModule_ProvideGsonFactory.create(builder.globalModule));
      this.provideNavitaireBaseUrlProvider =
          DoubleCheck.provider(GlobalModule_ProvideNavitaireBaseUrlFactory.create(builder.globalModule));
      this.provideMiddlewareUserAgentProvider =
          DoubleCheck.provider(
              GlobalModule_ProvideMiddlewareUserAgentFactory.create(builder.globalModule));
      this.provideMiddlewareTokenProvider =
          DoubleCheck.provider(GlobalModule_ProvideMiddlewareTokenFactory.create(builder.globalModule));
      // This takes five providers, all assigned just above: client, Gson, base URL, user agent and
      // token.
      this.middlewareManagerProvider =
          MiddlewareManager_Factory.create(
              provideOkHttpClientProvider,
              provideGsonProvider,
              provideNavitaireBaseUrlProvider,
              provideMiddlewareUserAgentProvider,
              provideMiddlewareTokenProvider);
      this.middlewareServiceImplProvider =
          DoubleCheck.provider(MiddlewareServiceImpl_Factory.create(middlewareManagerProvider));
      // The module method receives the cached impl provider, and its own result is cached again,
      // so every MiddlewareService injection in this component gets one object.
      this.provideMiddlewareServiceProvider =
          DoubleCheck.provider(
              GlobalModule_ProvideMiddlewareServiceFactory.create(
                  builder.globalModule, middlewareServiceImplProvider));
      this.provideContractVersionProvider =
          DoubleCheck.provider(GlobalModule_ProvideContractVersionFactory.create(builder.globalModule));
      // This is DoubleCheck-wrapped, so the booking service factory sees one UUID string for the
      // whole life of the component.
      this.provideUUIDProvider =
          DoubleCheck.provider(GlobalModule_ProvideUUIDFactory.create(builder.globalModule));
      // This reuses the middleware manager factory, the client, the base URL and the user agent
      // from the middleware chain, and adds the contract version and the UUID.
      this.bookingServiceImplProvider =
          BookingServiceImpl_Factory.create(
              middlewareManagerProvider,
              provideOkHttpClientProvider,
              provideNavitaireBaseUrlProvider,
              provideContractVersionProvider,
              provideMiddlewareUserAgentProvider,
              provideUUIDProvider);
      this.provideBookingServiceProvider =
          DoubleCheck.provider(
              GlobalModule_ProvideBookingServiceFactory.create(
                  builder.globalModule, bookingServiceImplProvider));
      // The session providers take only the module. Because they are cached, MainActivity and
      // BookingFlowFragment receive the same BookingSession, and changes made through one are
      // visible to the other.
      this.provideBookingSessionProvider =
          DoubleCheck.provider(GlobalModule_ProvideBookingSessionFactory.create(builder.globalModule));
      this.provideMyFlightSessionProvider =
          DoubleCheck.provider(GlobalModule_ProvideMyFlightSessionFactory.create(builder.globalModule));
      this.smartButtonServiceImplProvider =
          SmartButtonServiceImpl_Factory.create(provideOkHttpClientProvider);
      this.provideSmartButtonServiceProvider =
          DoubleCheck.provider(
              GlobalModule_ProvideSmartButtonServiceFactory.create(
                  builder.globalModule, smartButtonServiceImplProvider));
    }

    /**
     * Each public inject delegates to a private method that writes fields on the given instance.
     * Injecting the same instance again writes the same cached objects into it.
     */
    @Override
    public void inject(DetailsActivity detailsActivity) {
      injectDetailsActivity(detailsActivity);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(MyFlightActivity myFlightActivity) {
      injectMyFlightActivity(myFlightActivity);
    }

    @Override
    public void inject(BookingFlowFragment bookingFlowFragment) {
      injectBookingFlowFragment(bookingFlowFragment);
    }

    @Override
    public void inject(BaseMyFlightFlowFragment baseMyFlightFlowFragment) {
      injectBaseMyFlightFlowFragment(baseMyFlightFlowFragment);
    }

    @Override
    public void inject(ConfirmationFragment confirmationFragment) {
      injectConfirmationFragment(confirmationFragment);
    }

    private DetailsActivity injectDetailsActivity(DetailsActivity instance) {
      DetailsActivity_MembersInjector.injectMMiddlewareService(instance, provideMiddlewareServiceProvider.get());
      return instance;
    }

    /**
     * This calls get() on five providers. Within a component, the first get() on
     * provideBookingServiceProvider builds the booking chain, including the shared OkHttpClient if
     * nothing has built it yet.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectMBookingService(instance, provideBookingServiceProvider.get());
      MainActivity_MembersInjector.injectMBookingSession(instance, provideBookingSessionProvider.get());
      MainActivity_MembersInjector.injectMMyFlightSession(instance, provideMyFlightSessionProvider.get());
      MainActivity_MembersInjector.injectMMiddlewareService(instance, provideMiddlewareServiceProvider.get());
      MainActivity_MembersInjector.injectMSmartButtonService(instance, provideSmartButtonServiceProvider.get());
      return instance;
    }

    private MyFlightActivity injectMyFlightActivity(MyFlightActivity instance) {
      MyFlightActivity_MembersInjector.injectMBookingService(instance, provideBookingServiceProvider.get());
      MyFlightActivity_MembersInjector.injectMMyFlightSession(instance, provideMyFlightSessionProvider.get());
      return instance;
    }

    private BookingFlowFragment injectBookingFlowFragment(BookingFlowFragment instance) {
      BookingFlowFragment_MembersInjector.injectMBookingService(instance, provideBookingServiceProvider.get());
      BookingFlowFragment_MembersInjector.injectMBookingSession(instance, provideBookingSessionProvider.get());
      return instance;
    }

    /**
     * Java picks an overload by the argument's static type, so a subclass instance passed as this
     * type gets only the fields set by BaseMyFlightFlowFragment_MembersInjector.
     */
    private BaseMyFlightFlowFragment injectBaseMyFlightFlowFragment(BaseMyFlightFlowFragment instance) {
      BaseMyFlightFlowFragment_MembersInjector.injectMBookingService(instance, provideBookingServiceProvider.get());
      BaseMyFlightFlowFragment_MembersInjector.injectMMyFlightSession(instance, provideMyFlightSessionProvider.get());
      return instance;
    }

    private ConfirmationFragment injectConfirmationFragment(ConfirmationFragment instance) {
      ConfirmationFragment_MembersInjector.injectMBookingService(instance, provideBookingServiceProvider.get());
      return instance;
    }

  /**
   * This follows the same pattern as the inject methods above; the messaging service receives the
   * same cached MiddlewareService as DetailsActivity and MainActivity.
   */
  @Override
  public void inject(MyFcmMessagingService myFcmMessagingService) {
    injectMyFcmMessagingService(myFcmMessagingService);
  }

  private MyFcmMessagingService injectMyFcmMessagingService(MyFcmMessagingService instance) {
    MyFcmMessagingService_MembersInjector.injectMMiddlewareService(instance, provideMiddlewareServiceProvider.get());
    return instance;
  }

  /**
   * The builder collects the single required module. build can be called more than once, and each
   * call yields a separate component with its own cached objects.
   */
  public static final class Builder {
    private GlobalModule globalModule;

    private Builder() {}

    public GlobalComponent build() {
      if (globalModule == null) {
        // This is thrown when globalModule was never called. Passing null to globalModule fails
        // earlier, inside Preconditions.checkNotNull.
        throw new IllegalStateException(GlobalModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGlobalComponent(this);
    }

    public Builder globalModule(GlobalModule globalModuleParam) {
      this.globalModule = Preconditions.checkNotNull(globalModuleParam);
      return this;
    }
  }
}
