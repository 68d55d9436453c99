/*
 * Maps each Snapshots constant to the singleton object that captures it. get resolves one
 * collector by enum value, and getAll returns the collectors as a fixed list.
 * snapshotFromClientName turns a log name back into its constant, so a caller can go from a name
 * to an enum value to a collector.
 */
package com.belnevio.sse.datacollection.snapshots

import com.belnevio.sse.datacollection.IDataModel
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.finance.AppDataUsageSnapshot
import com.belnevio.sse.datacollection.snapshots.finance.AppInstallationInfoSnapshot
import com.belnevio.sse.datacollection.snapshots.finance.ManifestSeveritySnapshot

object SnapshotRepository {
    /**
     * The when is an expression over the enum, so it must cover every constant and fails to
     * compile if a constant is added without a branch. The final cast is unchecked, so the
     * caller's T must match the model type of the chosen object, or a ClassCastException appears
     * later where the result is used.
     */
    fun <T: IDataModel<T>> get(snapshot: Snapshots): ISnapshot<T> =
        when (snapshot) {
            Snapshots.ACCELEROMETER -> AccelerometerSnapshot
            Snapshots.APP_ACTIVITY -> AppActivitySnapshot
            Snapshots.APP_DATA_USAGE -> AppDataUsageSnapshot
            Snapshots.APP_INSTALLED_LIST -> AppInstallationInfoSnapshot
            Snapshots.AUGMENTED_DEVICE_INFO -> AugmentedDeviceInfoSnapshot
            Snapshots.BATTERY_INFO -> BatterySnapshot
            Snapshots.BLUETOOTH_INFO -> BluetoothSnapshot
            Snapshots.CAMERA_INFO -> CameraSnapshot
            Snapshots.DEVICE_ACCESS -> DeviceAccessSnapshot
            Snapshots.DEVICE_INFO -> DeviceInfoSnapshotFull
            Snapshots.GPS -> GpsSnapshot
            Snapshots.GPS_POLLING -> GpsPollingSnapshot
            Snapshots.GRANTED_PERMISSIONS -> GrantedPermissionsSnapshot
            Snapshots.MALWARE -> MalwareSnapshot
            Snapshots.MANIFEST_SEVERITY -> ManifestSeveritySnapshot
            Snapshots.NETWORK_DATA_USAGE -> NetDataUsageSnapshot
            Snapshots.POWER_MANAGER -> PowerManagerSnapshot
            Snapshots.ROOT -> RootSnapshot
            Snapshots.ROOT_DEEP -> DeepRootSnapshot
            Snapshots.SCREEN -> ScreenInfoSnapshot
            Snapshots.SPOOF_HISTORY -> SpoofHistorySnapshot
            Snapshots.SYSTEM_SETTINGS -> SystemSettingsSnapshot
            Snapshots.TELEPHONY_INFO -> TelephonyInfoSnapshotStl
            Snapshots.WHITEBOX_POLICY -> WhiteboxPolicySnapshot
            Snapshots.WIFI_CONNECTION -> WifiConnectionSnapshot
            Snapshots.WIFI_NEIGHBORS -> WifiNeighborsSnapshot
        } as ISnapshot<T>

    /**
     * The list is written out by hand rather than derived from the enum, so a new collector has to
     * be added here as well as in get; it now holds one object per Snapshots constant.
     */
    fun getAll(): List<ISnapshot<*>> {
        return listOf(
            AccelerometerSnapshot,
            AppActivitySnapshot,
            AppDataUsageSnapshot,
            AppInstallationInfoSnapshot,
            AugmentedDeviceInfoSnapshot,
            BatterySnapshot,
            BluetoothSnapshot,
            CameraSnapshot,
            DeviceAccessSnapshot,
            DeviceInfoSnapshotFull,
            GpsSnapshot,
            GpsPollingSnapshot,
            GrantedPermissionsSnapshot,
            MalwareSnapshot,
            ManifestSeveritySnapshot,
            NetDataUsageSnapshot,
            PowerManagerSnapshot,
            RootSnapshot,
            DeepRootSnapshot,
            SpoofHistorySnapshot,
            ScreenInfoSnapshot,
            SystemSettingsSnapshot,
            TelephonyInfoSnapshotStl,
            WhiteboxPolicySnapshot,
            WifiConnectionSnapshot,
            WifiNeighborsSnapshot,
        )
    }

    /**
     * Linear, case-sensitive search comparing clientLogName exactly; an unknown name returns null.
     * ROOT_DEEP has its own clientLogName and shares only its payloadKey with ROOT, so this lookup
     * still tells the two apart.
     */
    fun snapshotFromClientName(clientName: String): Snapshots? =
        Snapshots.values()
            .firstOrNull { it.clientLogName == clientName }
}
