package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.datacollection.IDataModel

/**
 * Describes a bluetooth information model.
 * @property name holds the string representation of the property "name"
 * @property address holds the string representation of the property "address"
 * @property state holds the string representation of the property "state"
 * @property scanMode holds the string representation of the property "scan_mode"
 * @property isEnabled holds the string representation of the property "is_enabled"
 * @property isDiscovering holds the string representation of the property "is_discovering"
 * @property pairedDevices holds the string representation of the property "paired_devices"
 * @property discoverability holds the string representation of the property "bluetooth_discoverability"
 * @property discoverableTimeout holds the string representation of the property "bluetooth_discoverability_timeout"
 */
data class BluetoothInfoModel(
        val name: String,
        @Deprecated(message = "This is never collected anymore, see if we can remove it")
        val address: String? = null,
        val state: String,
        @SerializedName("scan_mode")
        val scanMode: String,
        @SerializedName("is_enabled")
        val isEnabled: String,
        @SerializedName("is_discovering")
        val isDiscovering: String,
        @SerializedName("paired_devices")
        val pairedDevices: String?,
        @SerializedName("bluetooth_discoverability")
        val discoverability: String?,
        @SerializedName("bluetooth_discoverability_timeout")
        val discoverableTimeout: String?
) : IDataModel<BluetoothInfoModel> {
    /**
     * Returns this same instance, with no copy. Only address has a default and may be left out
     * when constructing. pairedDevices, discoverability and discoverableTimeout are nullable but
     * have no default, so every call site must pass them, even if only as null.
     */
    override fun cast() = this
}
