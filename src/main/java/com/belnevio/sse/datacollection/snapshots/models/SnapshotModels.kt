/*
 * Data classes that Gson turns into the JSON of each log entry. @SerializedName gives the wire
 * key, and a field without it goes out under its Kotlin name, such as board or mdl. Every class
 * here except ProxyModel and PermissionModel implements IDataModel, with cast returning the
 * instance itself, so collection code can handle any model through the interface. Nullable fields
 * with null defaults let a capture fill only what it could read. Gson by default leaves null
 * fields out of its output, so an unread value is absent from the JSON rather than sent as null.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.belnevio.sse.datacollection.IDataModel
import com.google.gson.annotations.SerializedName

/** The device, its build, time zone, install and audio state (device_info_logs). */
data class DeviceInfoModel(
    @SerializedName("obsrvs_dst") val obsrvsDst: Boolean? = null,
    @SerializedName("obsrvng_dst") val obsrvngDst: Boolean? = null,
    @SerializedName("tz_with_dst_off") val tzWithDstOff: Int? = null,
    @SerializedName("tz_eff_dst_off") val tzEffDstOff: Int? = null,
    @SerializedName("os_ver") val osVer: String? = null,
    @SerializedName("api_lvl") val apiLvl: String? = null,
    val board: String? = null,
    val brand: String? = null,
    @SerializedName("device_nm") val deviceNm: String? = null,
    val disp: String? = null,
    val fingerprint: String? = null,
    val mdl: String? = null,
    val mfr: String? = null,
    val prdct: String? = null,
    @SerializedName("soc_model") val socModel: String? = null,
    @SerializedName("soc_manufacturer") val socManufacturer: String? = null,
    @SerializedName("mob_ip") val mobIp: String? = null,
    @SerializedName("nw_dvc_id") val nwDvcId: String? = null,
    @SerializedName("build_id") val buildId: String? = null,
    @SerializedName("dev_disk_space") val devDiskSpace: String? = null,
    @SerializedName("allow_third_party_app") val allowThirdPartyApp: String? = null,
    @SerializedName("is_lock_scrn_secure") val isLockScrnSecure: String? = null,
    val bootloader: String? = null,
    @SerializedName("build_hrdwr") val buildHrdwr: String? = null,
    @SerializedName("build_tags") val buildTags: String? = null,
    @SerializedName("build_time") val buildTime: Long? = null,
    @SerializedName("build_type") val buildType: String? = null,
    @SerializedName("build_user") val buildUser: String? = null,
    @SerializedName("code_name") val codeName: String? = null,
    val incrmntl: String? = null,
    @SerializedName("preview_sdk") val previewSdk: Int? = null,
    @SerializedName("security_patch") val securityPatch: String? = null,
    @SerializedName("first_install_time") val firstInstallTime: Long? = null,
    @SerializedName("last_update_time") val lastUpdateTime: Long? = null,
    @SerializedName("is_oob_install") val isOobInstall: Boolean? = null,
    @SerializedName("alarm_stream_volume") val alarmStreamVolume: Int? = null,
    @SerializedName("notification_stream_volume") val notificationStreamVolume: Int? = null,
    @SerializedName("music_stream_volume") val musicStreamVolume: Int? = null,
    @SerializedName("ring_stream_volume") val ringStreamVolume: Int? = null,
    @SerializedName("system_stream_volume") val systemStreamVolume: Int? = null,
    @SerializedName("voice_stream_volume") val voiceStreamVolume: Int? = null,
    @SerializedName("accessibility_stream_volume") val accessibilityStreamVolume: Int? = null,
    @SerializedName("media_output_active") val mediaOutputActive: Boolean? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("secondary_phone_number") val secondaryPhoneNumber: String? = null,
) : IDataModel<DeviceInfoModel> {
    // Build and install times are Longs, stream volumes are Ints and flags are Booleans; all the
    // other device facts are strings. Every field defaults to null, so a partly filled model is
    // valid.
    override fun cast(): DeviceInfoModel = this
}

/** The telephony state: operators, SIM, network, cell and its place (telephony_info_logs). */
data class TelephonyInfoModel(
    @SerializedName("network_operator") val networkOperator: String? = null,
    @SerializedName("network_operator_name") val networkOperatorName: String? = null,
    @SerializedName("network_country_iso") val networkCountryIso: String? = null,
    @SerializedName("sim_operator") val simOperator: String? = null,
    @SerializedName("sim_operator_name") val simOperatorName: String? = null,
    @SerializedName("sim_country_iso") val simCountryIso: String? = null,
    @SerializedName("phone_type") val phoneType: Int? = null,
    @SerializedName("network_roaming") val networkRoaming: Boolean? = null,
    @SerializedName("network_mcc") val networkMCC: String? = null,
    @SerializedName("network_mnc") val networkMNC: String? = null,
    @SerializedName("gps_longitude") val gpsLongitude: String? = null,
    @SerializedName("gps_latitude") val gpsLatitude: String? = null,
    @SerializedName("subscriber_id") val subscriberId: String? = null,
) : IDataModel<TelephonyInfoModel> {
    /**
     * TelephonyInfoSnapshot fills only the first eight fields. network_mcc, network_mnc, the GPS
     * fields and subscriber_id stay null there and so are left out of that JSON.
     */
    override fun cast(): TelephonyInfoModel = this
}

/** The HTTP proxy of the Wi-Fi link. */
data class ProxyModel(
    @SerializedName("is_valid") val isValid: Boolean,
    @SerializedName("pac_file_url") val pacFileUrl: String?,
    val host: String?,
    val port: Int,
    @SerializedName("exclusion_list") val exclusionList: List<String>?,
)

/** What a white-box source was allowed (whitebox_policy_logs). */
data class WhiteboxPolicyModel(
    val filename: String,
    @SerializedName("access_status") val accessStatus: String,
    val policies: List<String>,
) : IDataModel<WhiteboxPolicyModel> {
    /**
     * accessStatus is a plain string, not an enum, so any value passes through unchanged.
     * WhiteBoxPolicyLog in the models package has the same three fields, with accessStatus
     * mutable.
     */
    override fun cast(): WhiteboxPolicyModel = this
}

/** One permission that the app asked for, and whether it holds it. */
data class PermissionModel(val name: String, val granted: Boolean)

/** An installed package that the malware signatures name (malware_info_logs). */
data class MalwareWithCategory(
    val name: String,
    @SerializedName("malware_category") val malwareCategory: String?,
    @SerializedName("malware_subcategory") val malwareSubcategory: String?,
    @SerializedName("is_dex") val isDex: Boolean,
) : IDataModel<MalwareWithCategory> {
    /**
     * is_dex is the only non-null flag here. The category and subcategory may be null, and they
     * are then left out of the JSON.
     */
    override fun cast(): MalwareWithCategory = this
}

/** Whether the screen is on and the power and idle modes (power_manager_logs). */
data class PowerManagerModel(
    @SerializedName("is_interactive") val isInteractive: Boolean,
    @SerializedName("is_power_save_mode") val isPowerSaveMode: Boolean,
    @SerializedName("is_device_idle_mode") val isDeviceIdleMode: Boolean,
    @SerializedName("is_ignoring_battery_optimizations") val isIgnoringBatteryOptimizations: Boolean,
) : IDataModel<PowerManagerModel> {
    /**
     * All four flags are non-null Booleans, so each one always appears in the JSON as true or
     * false.
     */
    override fun cast(): PowerManagerModel = this
}

/** The bytes that the device sent and received over mobile and all networks (net_data_usage_logs). */
data class NetDataUsageModel(
    @SerializedName("mobile_rx_bytes") val mobileRxBytes: Long,
    @SerializedName("mobile_tx_bytes") val mobileTxBytes: Long,
    @SerializedName("total_rx_bytes") val totalRxBytes: Long,
    @SerializedName("total_tx_bytes") val totalTxBytes: Long,
) : IDataModel<NetDataUsageModel> {
    /**
     * The counters are Longs because byte totals can pass Int's limit of 2,147,483,647. A value of
     * -1 is what TrafficStats reports for an unsupported counter.
     */
    override fun cast(): NetDataUsageModel = this
}

/** System settings that tell how the device is set up (system_settings_logs). */
data class SystemSettingsModel(
    @SerializedName("adb_enabled") val adbEnabled: String?,
    @SerializedName("development_settings_enabled") val developmentSettingsEnabled: String?,
    @SerializedName("auto_time") val autoTime: String?,
    @SerializedName("airplane_mode_on") val airplaneModeOn: String?,
    @SerializedName("screen_off_timeout") val screenOffTimeout: String?,
    @SerializedName("font_scale") val fontScale: String?,
) : IDataModel<SystemSettingsModel> {
    /**
     * The values stay the raw strings the settings provider stores, for example "1" for
     * adb_enabled when it is on. They are not turned into booleans or numbers, and a key that was
     * never set stays null.
     */
    override fun cast(): SystemSettingsModel = this
}
