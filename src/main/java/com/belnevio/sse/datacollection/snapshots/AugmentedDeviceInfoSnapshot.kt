/*
 * Gathers one record of device, locale and settings state for the snapshot pipeline. capture reads
 * global and secure settings through the app's content resolver, along with disk size, package and
 * installer details, locale and time zone. It then calls two helpers: getKnoxStatus, which runs
 * getprop and parses its output with knoxPattern, and detectAccessibilityServices, which lists the
 * enabled accessibility services. Settings reads return null strings when a key is unset. The
 * disk-size, boot-time, installer, getprop and service-listing steps each catch their own
 * failures, so one failure does not abort the snapshot.
 */
package com.belnevio.sse.datacollection.snapshots

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.AugmentedDeviceInfo
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.ext.bio
import com.belnevio.sse.ext.canInstallNonMarketApps
import com.belnevio.sse.ext.detectCustomRom
import com.belnevio.sse.ext.detectMockLocation
import com.belnevio.sse.ext.toInBoolean
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

object AugmentedDeviceInfoSnapshot : ISnapshot<ModelListWrapper<AugmentedDeviceInfo>> {

    override fun getSnapshotType() = Snapshots.AUGMENTED_DEVICE_INFO

    // Matches getprop output lines of the form [key]: [value]
    private val knoxPattern = Pattern.compile("""\[(.+)]: \[(.+)]""")

    // System property holding the Knox warranty bit
    private const val SYSTEM_PROPERTY_SAMSUNG_KNOX = "ro.boot.warranty_bit"
    override fun capture(): ModelListWrapper<AugmentedDeviceInfo> {

        val context = MMECore.instance.appContext

        val cr = context.contentResolver

        // Total bytes of the file system that holds the parent of the app's files directory; any
        // failure gives 0.
        val totalDiskSize = try {
                StatFs(context.filesDir.parent).totalBytes
        } catch (e: Exception) {
            0L
        }

        val geolocationOriginAllowed = Settings.Secure.getString(cr, Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS)

        val defaultInputMethod = Settings.Secure.getString(cr, Settings.Secure.DEFAULT_INPUT_METHOD)
        val enabledInputMethods = Settings.Secure.getString(cr, Settings.Secure.ENABLED_INPUT_METHODS)
        val inputMethodSelectorVisibility = Settings.Secure.getString(cr, Settings.Secure.INPUT_METHOD_SELECTOR_VISIBILITY)
        // Stored as the strings "1" or "0", unlike the int-backed flags below, which go through
        // toInBoolean.
        val unknownSourcesAllowed = if (context.canInstallNonMarketApps()) "1" else "0"
        val locationMode = Settings.Secure.getString(cr, Settings.Secure.LOCATION_MODE)
        val skipFirstUseHints = Settings.Secure.getString(cr, Settings.Secure.SKIP_FIRST_USE_HINTS)

        val ttsDefaultPitch = Settings.Secure.getString(cr, Settings.Secure.TTS_DEFAULT_PITCH)
        val ttsDefaultRate = Settings.Secure.getString(cr, Settings.Secure.TTS_DEFAULT_RATE)
        val ttsDefaultSynth = Settings.Secure.getString(cr, Settings.Secure.TTS_DEFAULT_SYNTH)
        val ttsEnabledPlugins = Settings.Secure.getString(cr, Settings.Secure.TTS_ENABLED_PLUGINS)

        val isSafeModeOn = context.packageManager.isSafeMode
        // getInt falls back to 0 when the setting is absent, so a missing key is treated the same
        // as a stored 0.
        val autoTime = Settings.Global.getInt(cr, Settings.Global.AUTO_TIME, 0).toInBoolean()
        val autoTimezone = Settings.Global.getInt(cr, Settings.Global.AUTO_TIME_ZONE, 0).toInBoolean()
        val androidDebugBridgeEnabled = Settings.Global.getInt(cr, Settings.Global.ADB_ENABLED, 0).toInBoolean()

        val dataRoaming = Settings.Global.getString(cr, Settings.Global.DATA_ROAMING)
        // Removes every ",0" and ",1" pair from the roaming value. For example, "1,0,1" becomes
        // "1,1" after the first replace and "1" after the second. A null value stays null.
        val simSlotRoamingStatus = dataRoaming?.replace(",0","")?.replace(",1","")

        val airplaneModeRadios = Settings.Global.getString(cr, Settings.Global.AIRPLANE_MODE_RADIOS)

        val appLanguage: Locale = Locale.getDefault()
        // Subtracting the time elapsed since boot from the wall-clock time gives the boot instant.
        // For example, 10,000,000 ms minus 4,000,000 ms elapsed gives 6,000,000 ms. This instant,
        // not the current time, is what lastBootTime receives.
        val currentDateTimeString =
            Date(System.currentTimeMillis() - SystemClock.elapsedRealtime())
        val snapshotDate = try {
            // Formatted with Locale.US, so digits are always ASCII. A formatting
            // failure yields null.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                .format(currentDateTimeString)
        } catch (e: Exception) {
            null
        }

        // appVersion stays null if getPackageInfo throws before it is assigned.
        var appVersion: String? = null
        var installer: String?

        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            appVersion = pInfo.versionName
            installer =
                if (pInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != ApplicationInfo.FLAG_SYSTEM) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        // From R onward the install-source API is used; earlier versions use the
                        // deprecated direct call.
                        context.packageManager.getInstallSourceInfo(pInfo.packageName).installingPackageName
                    } else {
                        @Suppress("DEPRECATION")
                        context.packageManager.getInstallerPackageName(pInfo.packageName)
                    }
                } else null

        } catch (e: Exception) {
            e.bio()
            // Any failure in the package block leaves installer null. appVersion keeps whatever
            // was assigned before the throw.
            installer = null
        }

        // Every locale field comes from the single default Locale read earlier, so all of them
        // describe the same locale.
        val appLanguageDisplayValue = appLanguage.displayLanguage
        val appRegionDisplayValue = appLanguage.displayCountry

        val appCountry = appLanguage.country
        val appLang = appLanguage.language
        val appLocaleString = appLanguage.toString()

        val voipSupported = context.packageManager.hasSystemFeature(PackageManager.FEATURE_SIP_VOIP).toInBoolean()
        val mockLocationEnabled = context.detectMockLocation().toInBoolean()

        val localeString = appLanguage.displayName

        val tz = TimeZone.getDefault()
        val timezoneString = tz.id

        // The result is stored as osRom in the model.
        val isDeviceRooted = context.detectCustomRom()

        val alwaysFinishActivities = Settings.Global.getString(cr, Settings.Global.ALWAYS_FINISH_ACTIVITIES)
        val animatorDurationScale = Settings.Global.getString(cr, Settings.Global.ANIMATOR_DURATION_SCALE)
        val developmentSettingsEnabled = Settings.Global.getString(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED)
        val httpProxy = Settings.Global.getString(cr, Settings.Global.HTTP_PROXY)
        val networkPreference = Settings.Global.getString(cr, Settings.Global.NETWORK_PREFERENCE)
        val stayOnWhilePluggedIn = Settings.Global.getString(cr, Settings.Global.STAY_ON_WHILE_PLUGGED_IN)
        val transitionAnimationScale = Settings.Global.getString(cr, Settings.Global.TRANSITION_ANIMATION_SCALE)
        val usbMassStorageEnabled = Settings.Global.getString(cr, Settings.Global.USB_MASS_STORAGE_ENABLED)
        val useGoogleMail = Settings.Global.getString(cr, Settings.Global.USE_GOOGLE_MAIL)
        // Zero when the property is absent or non-numeric, or when running getprop fails.
        val knoxStatus = getKnoxStatus()
        val airplaneModeOn = Settings.Global.getString(cr, Settings.Global.AIRPLANE_MODE_ON)
        // NameNotFoundException yields null without reporting; any other exception is passed to
        // bio first. Null here means the lookup failed, whereas an empty list means no services
        // are enabled.
        val accessibilityServices =  try {
            detectAccessibilityServices(context)
        } catch (e: PackageManager.NameNotFoundException){
            null
        } catch (e: Exception) {
            e.bio()
            null
        }
        return ModelListWrapper(
            listOf(
                AugmentedDeviceInfo(
                    deviceLanguage = appLanguageDisplayValue,
                    deviceCountry = appRegionDisplayValue,
                    isVoipSupported = voipSupported,
                    autoDateTime = autoTime,
                    autoTimeZone = autoTimezone,
                    usbDebugging = androidDebugBridgeEnabled,
                    mockLocation = mockLocationEnabled,
                    deviceLocale = localeString,
                    deviceTimeZone = timezoneString,
                    lastBootTime = snapshotDate,
                    appVersionNumber = appVersion,
                    osRom = isDeviceRooted,
                    allowedGeolocationOrigins = geolocationOriginAllowed,
                    dataRoaming = simSlotRoamingStatus,
                    defaultInputMethod = defaultInputMethod,
                    enabledInputMethods = enabledInputMethods,
                    inputMethodSelectorVisibility = inputMethodSelectorVisibility,
                    installNonMarketApps = unknownSourcesAllowed,
                    locationMode = locationMode,
                    skipFirstUseHint = skipFirstUseHints,
                    ttsDefaultPitch = ttsDefaultPitch,
                    ttsDefaultRate = ttsDefaultRate,
                    ttsDefaultSynth = ttsDefaultSynth,
                    ttsEnabledPlugins = ttsEnabledPlugins,
                    airplaneModeRadios = airplaneModeRadios,
                    airplaneModeEnabled = airplaneModeOn,
                    alwaysFinishActivities = alwaysFinishActivities,
                    animatorDurationScale = animatorDurationScale,
                    developmentSettingsEnabled = developmentSettingsEnabled,
                    httpProxy = httpProxy,
                    networkPreference = networkPreference,
                    stayOnWhilePluggedIn = stayOnWhilePluggedIn,
                    transitionAnimationScale = transitionAnimationScale,
                    usbMassStorageEnabled = usbMassStorageEnabled,
                    useGoogleMail = useGoogleMail,
                    isSafeMode = isSafeModeOn,
                    totalBytes = totalDiskSize,
                    countryCode = appCountry,
                    languageCode = appLang,
                    localeIdentifier = appLocaleString,
                    parentAppInstallerName = installer,
                    samsungKnoxWarranty = knoxStatus,
                    accessibilityServices = accessibilityServices
                )
            )
        )
    }

    /**
     * Runs the getprop command, reads all of its output lines, and returns the integer value of
     * the warranty-bit property. It returns 0 if the property is missing, is not a number, or if
     * anything throws.
     */
    private fun getKnoxStatus(): Int {
        try {
            val process = Runtime.getRuntime().exec("getprop")
            val systemPropertiesList = try {
                process.inputStream.use { inputStream ->
                    InputStreamReader(inputStream).use { streamReader ->
                        BufferedReader(streamReader).use { reader ->
                            reader.readLines()
                        }
                    }
                }
            } finally {
                // Destroying the process in finally ends the child process even if reading fails.
                // The use blocks close the streams before this runs.
                process.destroy()
            }
            // Each line maps to its value when its key equals the warranty-bit property, and to
            // null otherwise; the first non-null value is then parsed. For example,
            // "[ro.boot.warranty_bit]: [1]" gives group 1 as the key and group 2 as "1", which
            // returns 1. Because (.+) needs at least one character, a line with an empty value
            // does not match.
            return systemPropertiesList.map { prop ->
                var propValue: String? = null
                val matcher = knoxPattern.matcher(prop)
                if (matcher.find()) {
                    matcher.toMatchResult().let { matchResult ->
                        if (matchResult.group(1) == SYSTEM_PROPERTY_SAMSUNG_KNOX) propValue =
                            matchResult.group(2)
                    }
                }
                propValue
            }.find { it != null }?.toIntOrNull() ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            // This case returns 0 without reporting. Other exceptions go through bio and then fall
            // through to the final return of 0.
            return 0
        } catch (e: Exception) {
            e.bio()
        }
        return 0
    }

    @SuppressLint("ServiceCast")
    private fun detectAccessibilityServices(context: Context): List<String> {
        val accessibilityServiceInfoList =
            (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        val pkgNames = arrayListOf<String>()

        accessibilityServiceInfoList.forEach { accessibilityServiceInfo ->
            val accessibilityService =
                accessibilityServiceInfo.resolveInfo.serviceInfo.packageName

            // The id has the form package/class. Every occurrence of the package name is removed,
            // then every slash, then one leading dot. For example, "com.example/.MyService" and
            // "com.example/com.example.MyService" both become "MyService". If the trimmed name is
            // empty, first() throws, and the caller reports the exception and records null.
            val className = accessibilityServiceInfo.id

            // trim package name and forward slash from receiver path
            val trimmedClassName = className.replace(accessibilityService, "").replace("""/""", "")

            // get the class name only
            val finalClassName =
                if (trimmedClassName.first().toString() == ".") trimmedClassName.drop(1)
                else trimmedClassName
            pkgNames.add(finalClassName)
        }
        // The list is empty when no accessibility services are enabled.
        return pkgNames
    }
}
