/*
 * Holds one snapshot of device data points as a Gson-serializable data class, where each
 * property's JSON key comes from its SerializedName annotation rather than its Kotlin name. Unset
 * values fall back to defaults: the Wi-Fi MAC fields to a fixed placeholder address, the counts
 * and screen sizes to 0, mockLocation to false, and the rest to null, which Gson leaves out of its
 * output unless nulls are enabled. Because every constructor parameter has a default, Kotlin also
 * generates a no-argument constructor, so Gson keeps these defaults for any keys missing from
 * parsed JSON. The class plugs into IDataModel through cast, which needs no conversion.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.datacollection.IDataModel

/**
 * Snapshot of device data points (Wi-Fi and P2P addresses, locations, screen, cameras and device ids)
 * used to detect spoofing.
 */
data class SpoofHistoryModel(
    /**
     * Up to 5 Wi-Fi MAC addresses; unset entries keep the 02:00:00:00:00:00 placeholder
     */
    @SerializedName("wifi_mac_1") val wifiMac1: String = "02:00:00:00:00:00",
    @SerializedName("wifi_mac_2") val wifiMac2: String = "02:00:00:00:00:00",
    @SerializedName("wifi_mac_3") val wifiMac3: String = "02:00:00:00:00:00",
    @SerializedName("wifi_mac_4") val wifiMac4: String = "02:00:00:00:00:00",
    @SerializedName("wifi_mac_5") val wifiMac5: String = "02:00:00:00:00:00",
    @SerializedName("location_wifi_latitude") val locationWifiLatitude: String? = null,
    @SerializedName("location_wifi_longitude") val locationWifiLongitude: String? = null,
    @SerializedName("location_gps_latitude") val locationGpsLatitude: String? = null,
    @SerializedName("location_gps_longitude") val locationGpsLongitude: String? = null,
    @SerializedName("location_cell_latitude_cdma") val locationCellLatitudeCdma: String? = null,
    @SerializedName("location_cell_longitude_cdma") val locationCellLongitudeCdma: String? = null,
    @SerializedName("location_cellid_gsm") val locationCellIdGsm: String? = null,
    @SerializedName("location_areacode_gsm") val locationAreaCodeGsm: String? = null,
    @SerializedName("num_cameras") val numCameras: Int = 0,
    @SerializedName("screen_size_width") val screenSizeWidth: Int = 0,
    @SerializedName("screen_size_height") val screenSizeHeight: Int = 0,
    @SerializedName("boot_id") val bootId: String? = null,
    @SerializedName("factory_reset_time") val factoryResetTime: String? = null,
    @SerializedName("p2p_address_1") val p2pAddress1: String? = null,
    @SerializedName("p2p_address_2") val p2pAddress2: String? = null,
    @SerializedName("p2p_address_3") val p2pAddress3: String? = null,
    @SerializedName("p2p_address_4") val p2pAddress4: String? = null,
    @SerializedName("resilient") val resilientId: String? = null,
    @SerializedName("mock_location") val mockLocation: Boolean = false,
    @SerializedName("ia_id_1") val androidId: String? = null,
    @SerializedName("ia_id_2") val advertisingId: String? = null,
    @SerializedName("ia_id_3") val gsfId: String? = null,
    @SerializedName("device_id_1") val drmId: String? = null
): IDataModel<SpoofHistoryModel> {
    // Returns the same instance rather than a copy, because the model's type already matches
    // IDataModel's type argument.
    override fun cast(): SpoofHistoryModel {
        return this
    }
}
