/*
 * Holds one snapshot of device, locale, input, speech, network and developer settings as a single
 * model whose JSON keys come from the Gson SerializedName annotations rather than the Kotlin
 * property names. Almost every setting is kept as a nullable String, so a setting that could not
 * be read stays null, and a reading that is numeric or boolean in nature is stored as text. Three
 * values are primitives with defaults instead: the safe-mode flag (false), the byte total (0) and
 * the Knox warranty status (0). Those three lack the SerializeNull marker, which every other
 * property carries. The accessibility services are the only list-valued entry.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.datacollection.IDataModel
import com.belnevio.sse.serialization.annotations.SerializeNull

/**
 * Every constructor parameter has a default, so a collector can build an instance by naming only
 * the settings it managed to read, and any setting it omits keeps its default. For example,
 * AugmentedDeviceInfo(deviceLanguage = "en") leaves the other string properties null, isSafeMode
 * false, and totalBytes and samsungKnoxWarranty 0. As a data class it also gets equals, hashCode
 * and copy over all of these properties, so two snapshots compare equal only when every setting
 * matches. copy lets one setting be changed while the others are kept.
 */
data class AugmentedDeviceInfo(

    @SerializedName("device_language")
    @SerializeNull
    val deviceLanguage: String? = null,

    @SerializedName("device_country")
    @SerializeNull
    val deviceCountry: String? = null,

    @SerializedName("is_voip_supported")
    @SerializeNull
    val isVoipSupported: String? = null,

    @SerializedName("auto_date_time")
    @SerializeNull
    val autoDateTime: String? = null,

    @SerializedName("auto_time_zone")
    @SerializeNull
    val autoTimeZone: String? = null,

    @SerializedName("usb_debugging")
    @SerializeNull
    val usbDebugging: String? = null,

    @SerializedName("mock_location")
    @SerializeNull
    val mockLocation: String? = null,

    @SerializedName("device_locale")
    @SerializeNull
    val deviceLocale: String? = null,

    @SerializedName("device_timezone")
    @SerializeNull
    val deviceTimeZone: String? = null,

    @SerializedName("last_boot_time")
    @SerializeNull
    val lastBootTime: String? = null,

    @SerializedName("app_version_number")
    @SerializeNull
    val appVersionNumber: String? = null,

    @SerializedName("os_rom")
    @SerializeNull
    val osRom: String? = null,

    @SerializedName("allowed_geolocation_origins")
    @SerializeNull
    val allowedGeolocationOrigins: String? = null,

    @SerializedName("data_roaming")
    @SerializeNull
    val dataRoaming: String? = null,

    @SerializedName("default_input_method")
    @SerializeNull
    val defaultInputMethod: String? = null,

    @SerializedName("enabled_input_methods")
    @SerializeNull
    val enabledInputMethods: String? = null,

    @SerializedName("input_method_selector_visibility")
    @SerializeNull
    val inputMethodSelectorVisibility: String? = null,

    @SerializedName("install_non_market_apps")
    @SerializeNull
    val installNonMarketApps: String? = null,

    @SerializedName("location_mode")
    @SerializeNull
    val locationMode: String? = null,

    @SerializedName("skip_first_use_hint")
    @SerializeNull
    val skipFirstUseHint: String? = null,

    @SerializedName("tts_default_pitch")
    @SerializeNull
    val ttsDefaultPitch: String? = null,

    @SerializedName("tts_default_rate")
    @SerializeNull
    val ttsDefaultRate: String? = null,

    @SerializedName("tts_default_synth")
    @SerializeNull
    val ttsDefaultSynth: String? = null,

    @SerializedName("tts_enabled_plugins")
    @SerializeNull
    val ttsEnabledPlugins: String? = null,

    @SerializedName("airplane_mode_radios")
    @SerializeNull
    val airplaneModeRadios: String? = null,

    @SerializedName("airplane_mode_enabled")
    @SerializeNull
    val airplaneModeEnabled: String? = null,

    @SerializedName("always_finish_activities")
    @SerializeNull
    val alwaysFinishActivities: String? = null,

    @SerializedName("animator_duration_scale")
    @SerializeNull
    val animatorDurationScale: String? = null,

    @SerializedName("development_settings_enabled")
    @SerializeNull
    val developmentSettingsEnabled: String? = null,

    @SerializedName("http_proxy")
    @SerializeNull
    val httpProxy: String? = null,

    @SerializedName("network_preference")
    @SerializeNull
    val networkPreference: String? = null,

    @SerializedName("stay_on_while_plugged_in")
    @SerializeNull
    val stayOnWhilePluggedIn: String? = null,

    @SerializedName("transition_animation_scale")
    @SerializeNull
    val transitionAnimationScale: String? = null,

    @SerializedName("usb_mass_storage_enabled")
    @SerializeNull
    val usbMassStorageEnabled: String? = null,

    @SerializedName("use_google_mail")
    @SerializeNull
    val useGoogleMail: String? = null,

    @SerializedName("is_safe_mode")
    val isSafeMode: Boolean = false,

    @SerializedName("total_bytes")
    val totalBytes: Long = 0,

    @SerializedName("country_code_cl")
    @SerializeNull
    val countryCode: String? = null,

    @SerializedName("language_code_cl")
    @SerializeNull
    val languageCode: String? = null,

    @SerializedName("locale_identifier_cl")
    @SerializeNull
    val localeIdentifier: String? = null,

    @SerializedName("parent_app_installer_name")
    @SerializeNull
    val parentAppInstallerName: String? = null,

    @SerializedName("knox_warranty_status")
    val samsungKnoxWarranty: Int = 0,

    @SerializedName("accessibility_services")
    @SerializeNull
    val accessibilityServices: List<String>? = null
): IDataModel<AugmentedDeviceInfo> {
    // Returns the same instance with no conversion, satisfying IDataModel with the class as its
    // own type argument. A caller holding the interface can therefore get an AugmentedDeviceInfo
    // back without an unchecked cast.
    override fun cast() = this
}
