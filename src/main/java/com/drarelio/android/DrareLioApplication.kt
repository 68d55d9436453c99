/*
 * Prepares the process before any activity runs. The base context is passed through LocaleHelper
 * and extra dex code is installed. onCreate then configures the monitoring agent from package and
 * device data, sets the static instance, and starts QuantumMetric, Firebase Remote Config,
 * trackers, Adobe and Placeholders in that fixed order. Much of the state lives in singletons and
 * companion fields on MonitoringAgent, AlertDialogHelper and AppUtils, so later code reads what
 * this class writes there. The monitoring block runs only when AgentConfig holds a valid URL and
 * key; the rest runs either way.
 */
package com.drarelio.android

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import android.webkit.URLUtil
import bootstrap.PaymentPassengerForm
import app.booking.utils.Placeholders
import app.booking.utils.PlayTaskFailureListener
import app.booking.utils.PlayTaskSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.quantummetric.instrument.QuantumMetric
import com.pritarel.tma.base.utils.Installation
import com.pritarel.tma.base.utils.LocaleHelper
import app.common.AppUtils
import com.adobe.mobile.Config
import dex.DexInstaller
import app.di2.HiltApplication
import diagnostics.Logger
import app.features.FeatureRegistry
import app.monitoring.ActivityTracker
import app.monitoring.AgentConfig
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import monitoring.MonitoringAgent
import monitoring.StartupBlock
import profile.Platform
import unnamed.AlertDialogHelper

open class DrareLioApplication : HiltApplication() {

    /**
     * Java-friendly accessor that throws, rather than returning null, when called before onCreate
     * has stored the instance.
     */
    object InstanceAccessor {
        @JvmStatic
        fun getInstance(): DrareLioApplication = instance
            ?: throw UninitializedPropertyAccessException("lateinit property sInstance has not been initialized")
    }

    public final override fun attachBaseContext(base: Context) {
        // super receives the context returned by LocaleHelper, so later lookups through the base
        // context go through it.
        super.attachBaseContext(LocaleHelper.onAttach(base))
        // Installation is skipped once DexInstaller reports it has already run.
        if (!DexInstaller.installed) {
            try {
                try {
                    // Reading applicationInfo can fail this early; a RuntimeException becomes
                    // null, and then the install is skipped.
                    applicationInfo
                } catch (e: java.lang.RuntimeException) {
                    null
                }?.let { applicationInfo ->
                    DexInstaller.install(
                        this,
                        File(applicationInfo.sourceDir),
                        File(applicationInfo.dataDir)
                    )
                }
            } catch (e: Exception) {
                // Any other install failure aborts startup; only the message is kept, and the
                // original exception is not attached as the cause.
                throw RuntimeException(("MultiDex installation failed (" + e.message) + ").")
            }
        }
    }

    final override fun onCreate() {
        super.onCreate()

        // Start the monitoring agent only with a usable reporting URL and API key
        val config = AgentConfig()
        val reportingUrl = config.reportingURL
        // A blank URL fails silently, a malformed one is logged, and otherwise the key decides;
        // for example a valid URL with a blank key yields false.
        val configValid = if (reportingUrl.isBlank()) {
            false
        } else if (!URLUtil.isValidUrl(reportingUrl)) {
            Logger.error("Invalid Reporting URL: $reportingUrl")
            false
        } else {
            !config.key.isBlank()
        }
        if (configValid) {
            MonitoringAgent.config = config
            val agent = MonitoringAgent.instance

            val versions: Pair<String, String> = try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                val versionName = packageInfo.versionName
                // longVersionCode exists only from API 28, so older devices use the int
                // versionCode.
                val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode.toString()
                } else {
                    packageInfo.versionCode.toString()
                }
                // A null versionName is stored as an empty string.
                Pair(versionName ?: "", versionCode)
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.error("Failed to detect app versionName and versionCode", e)
                // If the package is not found, both version fields stay empty and startup goes on.
                Pair("", "")
            }

            val windowManager = getSystemService("window") as? WindowManager
            val display: Display? = windowManager?.defaultDisplay
            val metrics = DisplayMetrics()
            // With no window manager or display, the metrics keep their defaults and the profile
            // records 0 by 0.
            display?.getRealMetrics(metrics)
            val screenSize = metrics.widthPixels to metrics.heightPixels

            val deviceProfile = MonitoringAgent.deviceProfile
            deviceProfile.platform = Platform.ANDROID
            val baseOs: String = Build.VERSION.BASE_OS
            // A blank BASE_OS falls back to the name Android.
            deviceProfile.osName = if (!baseOs.isBlank()) Build.VERSION.BASE_OS else "Android"
            // Gives, for example, "13 (33)".
            deviceProfile.osVersion = "${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"
            deviceProfile.manufacturer = Build.MANUFACTURER ?: ""
            deviceProfile.model = Build.MODEL ?: ""
            deviceProfile.hardware = Build.HARDWARE
            deviceProfile.locale = Locale.getDefault()
            deviceProfile.screenWidth = screenSize.first
            deviceProfile.screenHeight = screenSize.second

            val appProfile = MonitoringAgent.appProfile
            appProfile.version = versions.first
            appProfile.build = versions.second
            appProfile.packageId = packageName

            // Launched on GlobalScope, so it is tied to no component and runs alongside the rest
            // of onCreate.
            GlobalScope.launch(block = StartupBlock(null))
            MonitoringAgent.app = this
            // An existing tracker is kept, so this setup never replaces it with a second one.
            if (MonitoringAgent.activityTracker == null) {
                MonitoringAgent.activityTracker = ActivityTracker(this)
            }
            agent.configure(this, config)
        }

        MonitoringAgent.userProfile.userId = Installation.id(this)
        // This part runs whether or not the check above passed; it acts only when a config and app
        // are already stored on MonitoringAgent, and it enables the config before configuring
        // again.
        val currentConfig = MonitoringAgent.config
        if (currentConfig != null) {
            currentConfig.enabled = true
        }
        val agentApp = MonitoringAgent.app
        if (agentApp != null && currentConfig != null) {
            MonitoringAgent.instance.configure(agentApp, currentConfig)
        }

        val option = RegexOption.IGNORE_CASE
        // Patterns are appended to shared lists, so each run of onCreate adds entries rather than
        // replacing them.
        val headerPatterns = MonitoringAgent.headerPatterns
        headerPatterns.add(Regex("device-id", option).toPattern())
        // ".*" matches any header name, so it also covers the device-id entry above.
        val pattern = Pattern.compile(".*")
        headerPatterns.add(pattern)
        // Requests whose URLs match these case-insensitive patterns go into the ignored list.
        val ignoredUrlPatterns = MonitoringAgent.ignoredUrlPatterns
        ignoredUrlPatterns.add(Regex("https://firebaselogging-pa.googleapis.com", option).toPattern())
        ignoredUrlPatterns.add(Regex("https://gateway.example", option).toPattern())
        ignoredUrlPatterns.add(Regex("https://assets.adobedtm.com", option).toPattern())
        ignoredUrlPatterns.add(Regex("https://graph.facebook.com", option).toPattern())
        ignoredUrlPatterns.add(Regex("https://api.cooladata.com", option).toPattern())
        ignoredUrlPatterns.add(Regex("https://mobilesdk-au.kampyle.com", option).toPattern())

        // From here on InstanceAccessor.getInstance succeeds; code earlier in onCreate must not
        // call it.
        instance = this

        // Initialize QuantumMetric
        val qm = QuantumMetric.initialize(
            "YOUR_SUBSCRIPTION",
            "YOUR_QUANTUM_METRIC_UID",
            this
        )
        qm.start()

        // Firebase must be initialised before FirebaseApp.getInstance below, which otherwise
        // throws.
        FirebaseApp.initializeApp(this)
        // Start Remote Config
        val remoteSettings = FirebaseApp.getInstance().get(RemoteConfigComponent::class.java).get("firebase")
        val builderInit = PaymentPassengerForm.instance
        // Build remote config settings
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // The shared block fills in the builder before it is frozen into settings and applied.
        builderInit.invoke(settingsBuilder)
        val settings = settingsBuilder.build()
        // The settings are applied asynchronously; the fetch below starts without waiting for that
        // task.
        remoteSettings.setConfigSettingsAsync(settings)

        // Completion and failure go to separate listeners, and neither call blocks startup.
        remoteSettings.fetchAndActivate()
            .addOnCompleteListener(PlayTaskSuccessListener())
            .addOnFailureListener(PlayTaskFailureListener())
        // Stored globally so other code reads this same Remote Config instance.
        AppUtils.remoteConfig = remoteSettings

        // Initialize Tracking
        if (AlertDialogHelper.instance == null) {
            AlertDialogHelper.instance = AlertDialogHelper()
        }

        // Trackers are built from a new FeatureRegistry, and each one is initialised with this
        // application; a null list skips that step.
        val trackingPlatforms = AlertDialogHelper.createTrackers(FeatureRegistry())
        AlertDialogHelper.trackers = trackingPlatforms

        AlertDialogHelper.trackers?.forEach { it.init(this) }
        // End Tracking

        if (AlertDialogHelper.instance == null) {
            AlertDialogHelper.instance = AlertDialogHelper()
        }
        // An empty user id is used when no installation id is available.
        AlertDialogHelper.setUserId(
            Installation.id(this) ?: ""
        )

        // Initialize Adobe
        try {
            // A missing or unreadable config asset is swallowed, and startup continues.
            Config.overrideConfigStream(assets.open("ADBMobileConfig.json"))
        } catch (e: IOException) {
            e.toString()
        }
        // The SDK keeps the application context, never an activity.
        Config.setContext(applicationContext)

        // Runs last, after every SDK above has been set up.
        Placeholders.init(this)
    }

    companion object {
        /**
         * Null until onCreate assigns it; read through InstanceAccessor.
         */
        @JvmField
        var instance: DrareLioApplication? = null
    }

}
