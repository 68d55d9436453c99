/*
 * Lists every snapshot kind with its client log name and a payload key.
 */
package com.belnevio.sse.datacollection.snapshots

/**
 * payloadKey defaults to clientLogName, so most constants use one string for both.
 */
enum class Snapshots(
    val clientLogName: String,
    val payloadKey: String = clientLogName
) {
    ACCELEROMETER("accelerometer_logs"),
    APP_DATA_USAGE("app_data_usage_logs"),
    APP_INSTALLED_LIST("app_installs_logs"),
    APP_ACTIVITY("app_activity_history_logs"),
    AUGMENTED_DEVICE_INFO("augmented_device_info_logs"),
    BATTERY_INFO("battery_info_logs"),
    BLUETOOTH_INFO("bluetooth_info_logs"),
    CAMERA_INFO("camera_info_logs"),
    DEVICE_ACCESS("device_access_logs"),
    DEVICE_INFO("device_info_logs"),
    GPS("gps_location_logs"),
    GPS_POLLING("polling_gps_location_logs"),
    GRANTED_PERMISSIONS("granted_permissions_logs"),
    MALWARE("malware_info_logs"),
    MANIFEST_SEVERITY("manifest_severity_logs"),
    NETWORK_DATA_USAGE("net_data_usage_logs"),
    POWER_MANAGER("power_manager_logs"),
    ROOT("root_check_logs"),
    /**
     * ROOT_DEEP keeps its own log name but takes ROOT's payload key, so the two share a payload
     * key while staying distinct by log name.
     */
    ROOT_DEEP("root_deep_check_logs", "root_check_logs"),
    SCREEN("screen_logs"),
    SPOOF_HISTORY("spoof_history_logs"),
    SYSTEM_SETTINGS("system_settings_logs"),
    TELEPHONY_INFO("telephony_info_logs"),
    WHITEBOX_POLICY("whitebox_policy_logs"),
    WIFI_CONNECTION("wifi_connection_logs"),
    WIFI_NEIGHBORS("wifi_neighbor_logs"),
}
