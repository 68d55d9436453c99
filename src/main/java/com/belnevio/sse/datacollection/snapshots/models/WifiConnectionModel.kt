/*
 * Holds one Wi-Fi connection snapshot as a Gson-mapped record: addresses, signal values kept as
 * strings, adapter feature flags, Wi-Fi Aware details and known networks. Its mutable fields
 * default to null so a collector can fill them one by one, and cast() returns the object itself.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.datacollection.IDataModel

data class WifiConnectionModel(
    @SerializedName("ip") var ipAddress: String? = null,
    @SerializedName("linkspeed") var linkSpeed: String? = null,
    @SerializedName("macaddr") val macAddress: String = "02:00:00:00:00:00",
    @SerializedName("networkid") var networkId: String? = null,
    var rssi: String? = null,
    var ssid: String? = null,
    @SerializedName("is_5ghz_band_supported") var is5GhzBandSupported: Boolean? = null,
    @SerializedName("is_device_to_ap_rtt_supported") var deviceToApRttSupported: Boolean? = null,
    @SerializedName("is_enhanced_power_reporting_supported") var enhancedPowerReportingSupported: Boolean? = null,
    @SerializedName("is_p2p_supported") var p2pSupported: Boolean? = null,
    @SerializedName("is_preferred_network_offload_supported") var preferredNetworkOffloadSupported: Boolean? = null,
    @SerializedName("is_scan_always_available") var scanAlwaysAvailable: Boolean? = null,
    @SerializedName("is_tdls_supported") var tdlsSupported: Boolean? = null,
    @SerializedName("is_active_network_metered") var isActNetworkMetered: Boolean? = null,
    var wifiaware: WifiAwareModel? = null,
    @SerializedName("concurrency_modes_supported") var concurrency_modes_supported: List<String>? = null,
    @SerializedName("supports_concurrency_bridged_ap") var isBridgedApConcurrencySupported: Boolean? = null,
    @SerializedName("networks") var networks: List<WiFiNetworkModel>? = null
) :
    IDataModel<WifiConnectionModel> {
    override fun cast(): WifiConnectionModel = this
}
