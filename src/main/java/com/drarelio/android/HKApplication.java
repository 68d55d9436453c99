/*
 * Holds process-wide app state and startup wiring. onCreate stores the singleton that the static
 * accessors use, builds the user agent, and registers a local receiver that reloads cached data by
 * the name of each downloaded file. It then reads the saved language and starts Adobe, Glassbox,
 * Firebase, the analytics trackers and remote config. The dependency component is built from ENV:
 * setEnvironment rebuilds it, and getComponent builds a production one on first use if none
 * exists. The security sign component is created only when first requested.
 */
package com.drarelio.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.adobe.mobile.Config;
import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.avmp.IJAQAVMPSignComponent;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.clarisite.mobile.Glassbox;
import com.clarisite.mobile.SessionCallback;
import com.clarisite.mobile.exceptions.GlassboxRecordingException;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dao.AddonMealDAO;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dao.CarrierDAO;
import com.drarelio.android.dao.CheckInRulesS3DAO;
import com.drarelio.android.dao.CountryDAO;
import com.drarelio.android.dao.CurrencyDAO;
import com.drarelio.android.dao.FeeDAO;
import com.drarelio.android.dao.RemoteStringsDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dao.content.PromotionDAO;
import com.drarelio.android.dependencies.component.DaggerGlobalComponent;
import com.drarelio.android.dependencies.component.GlobalComponent;
import com.drarelio.android.dependencies.modules.GlobalModule;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.S3PromotionUpdatedEvent;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.MedalliaHelper;
import com.drarelio.android.helper.locale.LocaleHelper;
import com.drarelio.android.models.Environment;
import com.drarelio.android.models.Language;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analyticsimplementation.HKEAnalyticsProviderFactoryImpl;
import com.drarelio.android.utils.analyticsimplementation.TMAAnalyticsProviderFactoryImpl;
import com.pritarel.tma.base.utils.Installation;

import logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import shared.analytics.core.tracking.AnalyticsTracker;

public class HKApplication extends Application {

	private static final String TAG = HKApplication.class.getSimpleName();
	/**
	 * Set at the start of onCreate. getAppContext, getApplicationPreferences and changeLanguageTo
	 * dereference it, so calling them before then throws NullPointerException.
	 */
	private static HKApplication sInstance;
	private IJAQAVMPSignComponent aliSecurityInstance;

	/**
	 * Read by initInjection on every rebuild, but by initAdobeEnv only once during onCreate, so a
	 * later change does not switch the Adobe config.
	 */
	public static Environment ENV = Environment.PRODUCTION;
	/**
	 * Built in onCreate as "AirlineApp/<version name> Android/<OS release>" and passed into
	 * GlobalModule, so a component built before onCreate gets null here.
	 */
	public static String USER_AGENT;

	private GlobalComponent mComponent;
	/**
	 * Lives only in memory, so a new process starts with it false again.
	 */
	private boolean mHasShowedWelcomeUFP;

	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Null until initSettings or changeLanguageTo runs. BaseTrackActivity.onResume calls name() on
	 * it.
	 */
	private static Language sSelectedLanguage;
	private Location mLocation;
	private FirebaseRemoteConfig mFirebaseRemoteConfig;

	@Override
	protected void attachBaseContext(Context base) {
		LocaleHelper localeHelper = new LocaleHelper();
		Context newContext = localeHelper.onAttach(base);
		Log.d("LocaleHelper", "HKApplication newContext res locale:" + newContext.getResources().getConfiguration().locale.getDisplayLanguage());
		super.attachBaseContext(newContext);
		MultiDex.install(this);
	}

	/**
	 * Receives "S3_BROADCAST" intents from LocalBroadcastManager. For "S3_DOWNLOAD_COMPLETED" it
	 * picks a DAO reload from the file name. "application_version.json" and names that match no
	 * branch are ignored.
	 */
	private final BroadcastReceiver mAmazonS3Receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "S3_EVENT" extra must be present, because equals is called on it.
			String event = intent.getStringExtra("S3_EVENT");
			if (event.equals("S3_DOWNLOAD_COMPLETED")) {
				String key = intent.getStringExtra("S3_FILE_KEY");
				// Only the last path segment of the key is compared, e.g. "data/stations.json"
				// gives "stations.json".
				File file = new File(key);
				String fileName = file.getName();
				if (!fileName.equals("application_version.json")) {
					// Three different meal-related files all reload the same AddonMealDAO data.
					if (fileName.equals("boxever_addons_types.json")) {
						AddonMealDAO.loadData();
					} else if (fileName.equals("addon_meals.json")) {
						AddonMealDAO.loadData();
					} else if (fileName.equals("addon_meals_extra.json")) {
						AddonMealDAO.loadData();
					} else if (fileName.equals("addons.json")) {
						AddonDAO.loadAddons();
					} else if (fileName.equals("carriers.json")) {
						CarrierDAO.loadCarriers();
					} else if (fileName.equals("countries.json")) {
						CountryDAO.loadCountries();
					} else if (fileName.equals("fees.json")) {
						FeeDAO.loadFees();
					} else if (fileName.equals("stations.json")) {
						StationDAO.loadStations();
					} else if (fileName.equals("checkin_rules.json")) {
						new CheckInRulesS3DAO().loadData();
					} else if (fileName.equals("arbitrary_values.json")) {
						new ArbitraryDAO().loadData();
					} else if (fileName.contains("promotions_v2_" + Helper.getLanguageCode())) {
						new PromotionDAO().loadData();
						BusProvider.getInstance().post(new S3PromotionUpdatedEvent());
					} else if (fileName.contains("remote_strings.json")) {
						RemoteStringsDAO.loadData();
					} else if (fileName.contains("currencies.json")) {
						CurrencyDAO.loadData();
					}
				}
			}
		}
	};


	/**
	 * Stores the language statically, applies it to the application context through LocaleHelper
	 * and passes it to MedalliaHelper. It needs sInstance to be set.
	 */
	public static void changeLanguageTo(Language lng) {
		sSelectedLanguage = lng;
		Log.d("LocaleHelper", "changeLanguageTo - sSelectedLanguage:" + sSelectedLanguage);
		(new LocaleHelper()).changeLanguage(getAppContext(), sSelectedLanguage);
		MedalliaHelper.Companion.updateLocale(lng);
	}

	public static Context getAppContext() {
		return sInstance.getApplicationContext();
	}

	/**
	 * Returns the private preferences file that every caller shares. It needs onCreate to have
	 * run.
	 */
	public static SharedPreferences getApplicationPreferences() {
		return getInstance().getApplicationContext().getSharedPreferences("com.drarelio.android.prefs", Context.MODE_PRIVATE);
	}

	public static HKApplication getInstance() {
		return sInstance;
	}

	public static Language getSelectedLang() {
		return sSelectedLanguage;
	}


	/**
	 * Picks the test or production Adobe config asset from ENV. An IOException is swallowed, so if
	 * the asset can't be opened no override is applied.
	 */
	private void initAdobeEnv() {
		try {
			if (HKApplication.ENV == Environment.TEST) {
				Config.overrideConfigStream(getAssets().open("ADBMobileConfig_Test.json"));
			} else {
				Config.overrideConfigStream(getAssets().open("ADBMobileConfig.json"));
			}
		} catch (IOException ignored) {
		}
	}

	private void initAdobeTag() {
		Config.setContext(getApplicationContext());
	}

	/**
	 * Not called from onCreate; getAliSecurityInstance triggers it. Failures are recorded and
	 * logged, never rethrown. If initialize throws, the field stays null, so the next call
	 * retries.
	 */
	private void initAlibaba() {
		try {
			IJAQAVMPSignComponent component = SecurityGuardManager.getInstance(getApplicationContext()).getInterface(IJAQAVMPSignComponent.class);
			component.initialize();
			aliSecurityInstance = component;
		} catch (SecException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			AppLogger.log(e);
		} catch (JAQException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			AppLogger.log(e);
		}
	}

	/**
	 * Registers a callback that only logs session events, then starts recording. A recording
	 * exception is logged, not rethrown, so startup continues.
	 */
	private void initGlassBox() {
		try {
			Glassbox.setSessionCallback(new SessionCallback() {
				@Override
				public void onSessionExcluded(String s, Map<String, Object> map) {
					Log.v("Glassbox", "onSessionStarted");
				}

				@Override
				public void onSessionFailed(Throwable throwable) {
					Log.v("Glassbox", "onSessionStarted");
				}


				@Override
				public void onSessionInitialized() {
					Log.v("Glassbox", "onSessionInitialized");
				}


				@Override
				public void onSessionStarted(Map<String, Object> map) {
					Log.v("Glassbox", "onSessionStarted");
				}

				@Override
				public void onSessionWarning(String s) {

				}
			});
			Glassbox.start(this);
		} catch (GlassboxRecordingException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Initializes on first use. Returns null if initialization failed, and retries on the
	 * next call only while the field is null.
	 */
	public IJAQAVMPSignComponent getAliSecurityInstance() {
		if (aliSecurityInstance == null) {
			initAlibaba();
		}
		return aliSecurityInstance;
	}

	public GlobalComponent getComponent() {
		// With no component yet, this also resets ENV to PRODUCTION before building one.
		if (mComponent == null) {
			setEnvironment(Environment.PRODUCTION);
		}
		return mComponent;
	}

	public FirebaseRemoteConfig getFirebaseRemoteConfig() {
		return mFirebaseRemoteConfig;
	}

	public Location getLocation() {
		return mLocation;
	}

	public FirebaseAnalytics getmFirebaseAnalytics() {
		return mFirebaseAnalytics;
	}

	/**
	 * Test-and-set: the first call returns false and sets the flag, and later calls return true
	 * until setShowedWelcomeUFP(false) clears it.
	 */
	public boolean hasShowedWelcomeUFP() {
		if (mHasShowedWelcomeUFP) {
			return true;
		} else {
			mHasShowedWelcomeUFP = true;
			return false;
		}
	}


	/**
	 * Each call builds a new component that replaces the previous one. The base URL comes from
	 * ENV, and the user agent and installation id are added.
	 */
	public void initInjection() {
		if (ENV == Environment.TEST) {
			mComponent = DaggerGlobalComponent.builder()
					.globalModule(new GlobalModule("https://test.airline.example", USER_AGENT, Installation.id(this)))
					.build();
		} else {
			mComponent = DaggerGlobalComponent.builder()
					.globalModule(new GlobalModule("https://prod.airline.example", USER_AGENT, Installation.id(this)))
					.build();
		}
	}

	/**
	 * Loads the stored language into the static field and updates date formats for its locale. It
	 * uses getAppContext, so onCreate must set sInstance first.
	 */
	public void initSettings() {
		LocaleHelper localeHelper = new LocaleHelper();
		sSelectedLanguage = localeHelper.readLanguage(getAppContext());
		Log.d("LocaleHelper", "initSettings - sSelectedLanguage:" + sSelectedLanguage);
		localeHelper.updateDateFormats(localeHelper.getLocaleByLang(sSelectedLanguage));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned right after super and before initSettings, which goes through getAppContext.
		sInstance = this;
		USER_AGENT = "AirlineApp/" + Helper.getAppVersionName(this) + " Android/" + Build.VERSION.RELEASE;

		//register broadcast receivers
		LocalBroadcastManager.getInstance(this).registerReceiver(mAmazonS3Receiver,
				new IntentFilter("S3_BROADCAST"));
		initSettings();
		initTimber();
		initDebugTools();
		initAdobeEnv();
		initAdobeTag();
		initGlassBox();

		// The default FirebaseApp is initialized before the Firebase Analytics and Remote Config
		// getInstance calls below, which depend on it.
		FirebaseApp.initializeApp(this);

		// Initialize Analytics with the AnalyticsProvider
		AnalyticsTracker.getInstance().initialize(this, new TMAAnalyticsProviderFactoryImpl());
		AnalyticsTracker.getInstance().setInstallationId(Installation.id(this));

		// Gets the Firebase Analytics instance
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		//init HKE_analytics
		HKEAnalytics.getInstance().initialize(this, new HKEAnalyticsProviderFactoryImpl());

		// Get Firebase remote config instance
		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

		// Remote config settings
		FirebaseRemoteConfigSettings.Builder remoteConfigBuilder = new FirebaseRemoteConfigSettings.Builder();
		// Within 30 seconds of the last successful fetch, fetchAndActivate uses cached values
		// instead of contacting the server.
		remoteConfigBuilder.setMinimumFetchIntervalInSeconds(30L);
		FirebaseRemoteConfigSettings configSettings = remoteConfigBuilder.build();
		mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

		Map<String, Object> configDefaults = new HashMap<>();
		// The in-app default for key "Boolean" is the string "false", used until a fetched value
		// is activated.
		configDefaults.put("Boolean", "false");
		mFirebaseRemoteConfig.setDefaultsAsync(configDefaults);

		// Asynchronous and not awaited, so reads made soon after startup may still return
		// defaults.
		HKApplication.getInstance().getFirebaseRemoteConfig().fetchAndActivate();
	}

	/**
	 * Objects that were already injected keep the dependencies from the previous component.
	 */
	public void setEnvironment(Environment env) {
		ENV = env;
		initInjection();
	}


	public void setLocation(Location location) {
		mLocation = location;
	}


	public void setShowedWelcomeUFP(boolean showedWelcomeUFP) {
		mHasShowedWelcomeUFP = showedWelcomeUFP;
	}

	private void initTimber() {
	}


	protected void initDebugTools() {
	}

	private void turnOnStrictMode() {
	}
}
