/*
 * Builds the application-wide object graph. The constructor stores the modules, resolves the
 * Application and Context once, and wires one lazily built, memoized provider per type. Nothing is
 * created during construction: a provider's body runs on its first get() and pulls its
 * dependencies through other providers. Asking for one repository can therefore first build the
 * preferences, remote config, HTTP client, service, database and Firestore. Every repository
 * except settings takes the service and the remote config.
 */
package app.di2;

import android.app.Application;
import android.content.Context;

import app.di.ConfigurationModule;
import app.di.ContentModule;
import app.di.CoreRepositoryModule;
import app.di.CountryModule;
import app.di.CurrencyStationModule;
import app.di.FlightModule;
import app.di.PromotionSeatModule;
import com.drarelio.android.data.local.database.TMADatabase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.pritarel.tma.base.data.local.preferences.TMAPreferences;
import com.pritarel.tma.base.data.remote.AuthManager;
import com.pritarel.tma.base.data.remote.RemoteConfig;
import com.pritarel.tma.base.data.remote.TMAService;
import com.pritarel.tma.base.data.remote.accesstoken.AuthManagerV3;
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityManagerV3;
import com.pritarel.tma.base.data.remote.accesstoken.captcha.CaptchaAssistant;
import com.pritarel.tma.base.repository.ArbitraryValueRepository;
import com.pritarel.tma.base.repository.BoardingPassRepository;
import com.pritarel.tma.base.repository.BookingRepository;
import com.pritarel.tma.base.repository.CarriersRepository;
import com.pritarel.tma.base.repository.ConfigurationsRepository;
import com.pritarel.tma.base.repository.ContentDestinationsRepository;
import com.pritarel.tma.base.repository.ContentPromotionsRepository;
import com.pritarel.tma.base.repository.ContentRepository;
import com.pritarel.tma.base.repository.ContentSecurityRepository;
import com.pritarel.tma.base.repository.CountryRepository;
import com.pritarel.tma.base.repository.CurrenciesRepository;
import com.pritarel.tma.base.repository.FlightRepository;
import com.pritarel.tma.base.repository.InstallmentsRepository;
import com.pritarel.tma.base.repository.InsuranceRepository;
import com.pritarel.tma.base.repository.LocalizationRepository;
import com.pritarel.tma.base.repository.PaymentRepository;
import com.pritarel.tma.base.repository.SeatRepository;
import com.pritarel.tma.base.repository.SettingsRepository;
import com.pritarel.tma.base.repository.SsrGroupRepository;
import com.pritarel.tma.base.repository.SsrRepository;
import com.pritarel.tma.base.repository.StationRepository;
import com.pritarel.tma.base.repository.UserRepository;
import com.pritarel.tma.base.utils.LocationManager;
import com.pritarel.tma.base.utils.SchedulersFacade;

import config.ConfigModule;
import core.CoreModule;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import data.DataModule;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * The application component: one singleton provider per binding, built on first use from the
 * provider bodies in the modules and in app/di.
 */
public final class AppComponent extends SingletonCImplBase {
  /**
   * Kept as fields so the provider bodies, which run only after the constructor has returned, can
   * still reach their modules.
   */
  public final ConfigModule configModule;
  public final ApplicationContextModule applicationContextModule;
  /** Handed to the app/di provider bodies as their ClientProvider. */
  public final ConfigModule clientProvider;
  public final DataModule dataModule;
  public final CoreModule coreModule;
  /** Handed to the app/di provider bodies as their ViewModelDelegates. */
  public final DataModule delegates;

  /**
   * Each provider field is assigned once in the constructor and wrapped by single, so get() builds
   * its instance on first use and returns that same instance from then on.
   */
  public final Provider<TMAPreferences> sharedPrefsProvider;
  public final Provider<RemoteConfig> remoteConfigProvider;
  public final Provider<CaptchaAssistant> captchaAssistantProvider;
  public final Provider<IntegrityManagerV3> integrityManagerProvider;
  public final Provider<AuthManagerV3> authManagerV3Provider;
  public final Provider<AuthManager> authManagerProvider;
  public final Provider<OkHttpClient> okHttpClientProvider;
  public final Provider<TMAService> tmaServiceProvider;
  public final Provider<TMADatabase> databaseProvider;
  public final Provider<FirebaseFirestore> firestoreProvider;
  public final Provider<FirebaseAuth> firebaseAuthProvider;
  public final Provider<FirebaseStorage> firebaseStorageProvider;
  public final Provider<SettingsRepository> settingsRepositoryProvider;
  public final Provider<LocalizationRepository> localizationRepositoryProvider;
  public final Provider<ConfigurationsRepository> configurationsRepositoryProvider;
  public final Provider<ContentDestinationsRepository> destinationsRepositoryProvider;
  public final Provider<LocationManager> locationManagerProvider;
  public final Provider<SsrRepository> ssrRepositoryProvider;
  public final Provider<CarriersRepository> carriersRepositoryProvider;
  public final Provider<ContentRepository> contentRepositoryProvider;
  public final Provider<PaymentRepository> paymentRepositoryProvider;
  public final Provider<CountryRepository> countryRepositoryProvider;
  public final Provider<ContentSecurityRepository> securityRepositoryProvider;
  public final Provider<CurrenciesRepository> currenciesRepositoryProvider;
  public final Provider<StationRepository> stationRepositoryProvider;
  public final Provider<FlightRepository> flightRepositoryProvider;
  public final Provider<ContentPromotionsRepository> promotionsRepositoryProvider;
  public final Provider<SeatRepository> seatRepositoryProvider;
  public final Provider<InsuranceRepository> insuranceRepositoryProvider;
  public final Provider<BookingRepository> bookingRepositoryProvider;
  public final Provider<UserRepository> userRepositoryProvider;
  public final Provider<SsrGroupRepository> ssrGroupRepositoryProvider;
  public final Provider<BoardingPassRepository> boardingPassRepositoryProvider;
  public final Provider<ArbitraryValueRepository> arbitraryValueRepositoryProvider;
  public final Provider<InstallmentsRepository> installmentsRepositoryProvider;

  /**
   * Argument order matters. The first and third parameters are both ConfigModule and the fourth
   * and sixth both DataModule, so swapping either pair still compiles but changes which module
   * serves which provider body.
   */
  public AppComponent(ConfigModule configModule, ApplicationContextModule applicationContextModule,
      ConfigModule clientProvider, DataModule dataModule, CoreModule coreModule, DataModule delegates) {
    this.configModule = configModule;
    this.applicationContextModule = applicationContextModule;
    this.clientProvider = clientProvider;
    this.dataModule = dataModule;
    this.coreModule = coreModule;
    this.delegates = delegates;
    // Resolved once here and captured by the lambdas, so every body that needs the Application or
    // Context uses these two values.
    Application app = ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);

    // Each lambda reads other provider fields by simple name. Java's definite-assignment rule
    // therefore requires every such final field to be assigned above the lambda that uses it, so
    // moving a line above its dependencies stops compilation. The preferences are the root, and
    // the remote config is built from them.
    sharedPrefsProvider = single(() -> dataModule.providePreferences(context));
    remoteConfigProvider = single(() -> configModule.provideRemoteConfig(context, sharedPrefsProvider.get()));
    // Captcha, integrity and the v3 auth manager form a chain. The first get() on the v3 manager
    // builds remote config, then the captcha helper, then the integrity manager, each once.
    captchaAssistantProvider = single(() -> configModule.provideCaptchaAssistant(context, remoteConfigProvider.get()));
    integrityManagerProvider = single(() -> configModule.provideIntegrityManager(context, remoteConfigProvider.get(), captchaAssistantProvider.get()));
    authManagerV3Provider = single(() -> configModule.provideAuthManagerV3(context, remoteConfigProvider.get(), integrityManagerProvider.get()));
    // This auth manager needs only the context and remote config, so it is built without the
    // captcha and integrity chain. The user repository is the only body that asks for both auth
    // managers.
    authManagerProvider = single(() -> configModule.provideAuthManager(context, remoteConfigProvider.get()));
    // The HTTP client gets the same integrity manager instance as the v3 auth manager, because
    // both read one memoized provider.
    okHttpClientProvider = single(() -> configModule.provideOkHttpClient(remoteConfigProvider.get(), authManagerV3Provider.get(), integrityManagerProvider.get()));
    // Every repository except settings takes this service, so the first repository request also
    // builds the client chain above it.
    tmaServiceProvider = single(() -> configModule.provideTMAService(remoteConfigProvider.get(), okHttpClientProvider.get()));
    databaseProvider = single(() -> dataModule.provideDatabase(context));
    // The method reference binds coreModule now but calls its method only on the first get().
    firestoreProvider = single(coreModule::provideFirebaseFirestore);
    firebaseAuthProvider = single(coreModule::provideFirebaseAuth);
    // Firebase Storage comes from a static ConfigurationModule method given clientProvider, not
    // from coreModule as Firestore and Auth do.
    firebaseStorageProvider = single(() -> ConfigurationModule.provideFirebaseStorage(clientProvider));

    // Settings is the one repository with no network, database or remote-config input: it is built
    // from delegates and the Application alone.
    settingsRepositoryProvider = single(() -> CoreRepositoryModule.provideSettingsRepository(delegates, app));
    // The DAO is fetched from the database inside the body, so it is made when this repository is
    // first built and has no provider of its own. Many repositories below take localization, so it
    // appears early in most build chains and brings settings with it.
    localizationRepositoryProvider = single(() -> ConfigurationModule.provideLocalizationRepository(delegates, tmaServiceProvider.get(),
        CoreRepositoryModule.provideLocalizationDao(delegates, databaseProvider.get()), firestoreProvider.get(),
        settingsRepositoryProvider.get(), schedulers(), remoteConfigProvider.get()));
    // Here the DAO comes straight from the database object rather than from a module method.
    configurationsRepositoryProvider = single(() -> ConfigurationModule.provideConfigurationsRepository(delegates, tmaServiceProvider.get(),
        databaseProvider.get().getFirebaseAppversionDao(), schedulers(), remoteConfigProvider.get()));
    // Destinations take localization, so their first get() builds it first if no earlier request
    // has.
    destinationsRepositoryProvider = single(() -> ContentModule.provideContentDestinationsRepository(delegates, tmaServiceProvider.get(),
        localizationRepositoryProvider.get(), CountryModule.provideContentFirestoreDestinationDao(delegates, databaseProvider.get()),
        schedulers(), remoteConfigProvider.get()));
    locationManagerProvider = single(() -> ContentModule.provideLocationManager(clientProvider, app));
    ssrRepositoryProvider = single(() -> ContentModule.provideSsrRepository(delegates, tmaServiceProvider.get(),
        PromotionSeatModule.provideSsrDao(delegates, databaseProvider.get()), firestoreProvider.get(),
        localizationRepositoryProvider.get(), schedulers(), remoteConfigProvider.get()));
    carriersRepositoryProvider = single(() -> CoreRepositoryModule.provideCarriersRepository(delegates, tmaServiceProvider.get(),
        ContentModule.provideCarrierDao(delegates, databaseProvider.get()), firestoreProvider.get(),
        localizationRepositoryProvider.get(), schedulers(), remoteConfigProvider.get()));
    // Content takes the most inputs: four DAOs, all three Firebase services, the preferences and
    // localization. Its first get() can therefore build nearly the whole shared graph.
    contentRepositoryProvider = single(() -> CoreRepositoryModule.provideContentRepository(delegates, tmaServiceProvider.get(),
        firestoreProvider.get(), firebaseStorageProvider.get(), firebaseAuthProvider.get(), localizationRepositoryProvider.get(),
        CoreRepositoryModule.provideBookingClassDao(delegates, databaseProvider.get()),
        FlightModule.provideFeeDao(delegates, databaseProvider.get()),
        CurrencyStationModule.provideFareInfoDao(delegates, databaseProvider.get()),
        PromotionSeatModule.provideContentFirestoreDao(delegates, databaseProvider.get()),
        schedulers(), sharedPrefsProvider.get(), remoteConfigProvider.get()));
    paymentRepositoryProvider = single(() -> CoreRepositoryModule.providePaymentRepository(delegates, tmaServiceProvider.get(),
        sharedPrefsProvider.get(), remoteConfigProvider.get()));
    countryRepositoryProvider = single(() -> CountryModule.provideCountryRepository(delegates, tmaServiceProvider.get(),
        CoreRepositoryModule.provideCountryDao(delegates, databaseProvider.get()), firestoreProvider.get(),
        localizationRepositoryProvider.get(), schedulers(), remoteConfigProvider.get()));
    securityRepositoryProvider = single(() -> CurrencyStationModule.provideContentSecurityRepository(delegates, tmaServiceProvider.get(),
        localizationRepositoryProvider.get(), CurrencyStationModule.provideContentFirestoreSecurityDao(delegates, databaseProvider.get()),
        schedulers(), remoteConfigProvider.get()));
    currenciesRepositoryProvider = single(() -> CurrencyStationModule.provideCurrenciesRepository(delegates, tmaServiceProvider.get(),
        CurrencyStationModule.provideCurrencyDao(delegates, databaseProvider.get()), firestoreProvider.get(),
        localizationRepositoryProvider.get(), schedulers(), remoteConfigProvider.get()));
    // Station needs the country repository as well as localization, so its first get() may build
    // country first. That provider is assigned above, as the lambda requires.
    stationRepositoryProvider = single(() -> CurrencyStationModule.provideStationRepository(delegates, tmaServiceProvider.get(),
        FlightModule.provideStationDao(delegates, databaseProvider.get()), firestoreProvider.get(),
        localizationRepositoryProvider.get(), countryRepositoryProvider.get(), schedulers(), remoteConfigProvider.get()));
    flightRepositoryProvider = single(() -> FlightModule.provideFlightRepository(delegates, tmaServiceProvider.get(),
        CurrencyStationModule.provideSearchFlightFormDao(delegates, databaseProvider.get()), sharedPrefsProvider.get(),
        remoteConfigProvider.get()));
    promotionsRepositoryProvider = single(() -> PromotionSeatModule.provideContentPromotionsRepository(delegates, tmaServiceProvider.get(),
        localizationRepositoryProvider.get(), ContentModule.provideContentFirestorePromotionDao(delegates, databaseProvider.get()),
        schedulers(), remoteConfigProvider.get()));
    seatRepositoryProvider = single(() -> PromotionSeatModule.provideSeatRepository(delegates, tmaServiceProvider.get(),
        CountryModule.provideSeatFirestoreDao(delegates, databaseProvider.get()), firestoreProvider.get(),
        firebaseStorageProvider.get(), schedulers(), remoteConfigProvider.get()));
    // From here on the bodies call dataModule instance methods instead of static module methods.
    // Insurance still receives a DAO, while the ones below mostly receive the database itself.
    insuranceRepositoryProvider = single(() -> dataModule.provideInsuranceRepository(tmaServiceProvider.get(),
        ConfigurationModule.provideInsuranceDao(delegates, databaseProvider.get()), firestoreProvider.get(),
        localizationRepositoryProvider.get(), schedulers(), remoteConfigProvider.get()));
    // The Sitecore service is made inline from configModule when this repository is first built.
    // No provider holds it, so no other binding shares that instance.
    bookingRepositoryProvider = single(() -> dataModule.provideBookingRepository(tmaServiceProvider.get(),
        sharedPrefsProvider.get(), databaseProvider.get(), remoteConfigProvider.get(),
        configModule.provideSitecoreService(remoteConfigProvider.get())));
    userRepositoryProvider = single(() -> dataModule.provideUserRepository(tmaServiceProvider.get(), authManagerProvider.get(),
        authManagerV3Provider.get(), databaseProvider.get(), remoteConfigProvider.get(), sharedPrefsProvider.get()));
    ssrGroupRepositoryProvider = single(() -> dataModule.provideSsrGroupRepository(tmaServiceProvider.get(), databaseProvider.get(),
        firestoreProvider.get(), localizationRepositoryProvider.get(), schedulers(), remoteConfigProvider.get()));
    boardingPassRepositoryProvider = single(() -> dataModule.provideBoardingPassRepository(tmaServiceProvider.get(),
        databaseProvider.get(), sharedPrefsProvider.get(), remoteConfigProvider.get()));
    arbitraryValueRepositoryProvider = single(() -> dataModule.provideArbitraryValueRepository(tmaServiceProvider.get(),
        databaseProvider.get(), firestoreProvider.get(), localizationRepositoryProvider.get(), schedulers(), remoteConfigProvider.get()));
    installmentsRepositoryProvider = single(() -> dataModule.provideInstallmentsRepository(tmaServiceProvider.get(),
        databaseProvider.get(), firestoreProvider.get(), localizationRepositoryProvider.get(), schedulers(), remoteConfigProvider.get()));
  }

  /**
   * DoubleCheck.provider memoizes the body. The first get() runs it under a lock and stores the
   * result, and later calls return that result without running the body again.
   */
  private static <T> Provider<T> single(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  /** Every repository gets its own schedulers. */
  private SchedulersFacade schedulers() {
    // Called inside each provider body, so this module method runs when that repository is first
    // built, not while the component is being constructed.
    return coreModule.provideSchedulersFacade();
  }

  /** The application has no injected members. */
  @Override
  public void injectApplication() {
  }

  /**
   * Each call returns a new SingletonHolder that wraps this component.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new SingletonHolder(this);
  }
}
