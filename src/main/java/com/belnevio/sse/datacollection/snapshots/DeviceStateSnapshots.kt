package com.belnevio.sse.datacollection.snapshots

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.hardware.camera2.CameraManager
import android.location.Location
import android.net.TrafficStats
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import com.belnevio.FlavorHelper
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.ids.IDs
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.GpsModel
import com.belnevio.sse.datacollection.snapshots.models.GrantedPermissionsModel
import com.belnevio.sse.datacollection.snapshots.models.MalwareWithCategory
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.datacollection.snapshots.models.NetDataUsageModel
import com.belnevio.sse.datacollection.snapshots.models.PermissionModel
import com.belnevio.sse.datacollection.snapshots.models.PowerManagerModel
import com.belnevio.sse.datacollection.snapshots.models.RootModel
import com.belnevio.sse.datacollection.snapshots.models.SpoofHistoryModel
import com.belnevio.sse.datacollection.snapshots.models.SystemSettingsModel
import com.belnevio.sse.datacollection.snapshots.models.TelephonyInfoModel
import com.belnevio.sse.datacollection.sources.DataSources
import com.belnevio.sse.datacollection.sources.values.GpsValues
import com.belnevio.sse.ext.detectMockLocation
import com.belnevio.sse.ext.toSha256Hex
import com.belnevio.sse.utilities.RootDetection
import java.io.File

/** The last known location (gps_location_logs). */
object GpsSnapshot : ISnapshot<ModelListWrapper<GpsModel>> {
    override fun getSnapshotType() = Snapshots.GPS

    override fun capture(): ModelListWrapper<GpsModel> {
        val location = MMECore.instance.dataSources[DataSources.GPS].getOrNull<Location>(GpsValues.LAST_KNOWN)
            ?: return ModelListWrapper(emptyList())
        return ModelListWrapper(listOf(GpsModel(
            location.latitude.toString(), location.longitude.toString(), location.provider,
            location.accuracy.toString(), location.altitude.toString(), location.speed.toString()
        )))
    }
}

/** The permissions that the app asks for and whether each is held (granted_permissions_logs). */
object GrantedPermissionsSnapshot : ISnapshot<ModelListWrapper<GrantedPermissionsModel>> {
    override fun getSnapshotType() = Snapshots.GRANTED_PERMISSIONS

    override fun capture(): ModelListWrapper<GrantedPermissionsModel> {
        val context = MMECore.instance.appContext
        val info: PackageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        val permissions = info.requestedPermissions.orEmpty().mapIndexed { i, name ->
            PermissionModel(name, (info.requestedPermissionsFlags?.get(i) ?: 0) and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0)
        }
        return ModelListWrapper(listOf(GrantedPermissionsModel(Build.VERSION.SDK_INT, permissions)))
    }
}

/** The installed packages that the malware signature file names (malware_info_logs). */
object MalwareSnapshot : ISnapshot<ModelListWrapper<MalwareWithCategory>> {
    override fun getSnapshotType() = Snapshots.MALWARE

    override fun capture(): ModelListWrapper<MalwareWithCategory> =
        ModelListWrapper(MMECore.instance.api.getMalwareDetectionState().malwareList.map { FlavorHelper.getMalwareWithCategory(it) })
}

/** The device's traffic counters (net_data_usage_logs). */
object NetDataUsageSnapshot : ISnapshot<ModelListWrapper<NetDataUsageModel>> {
    override fun getSnapshotType() = Snapshots.NETWORK_DATA_USAGE

    override fun capture(): ModelListWrapper<NetDataUsageModel> = ModelListWrapper(listOf(NetDataUsageModel(
        TrafficStats.getMobileRxBytes(), TrafficStats.getMobileTxBytes(), TrafficStats.getTotalRxBytes(), TrafficStats.getTotalTxBytes()
    )))
}

/** The screen and power modes (power_manager_logs). */
object PowerManagerSnapshot : ISnapshot<ModelListWrapper<PowerManagerModel>> {
    override fun getSnapshotType() = Snapshots.POWER_MANAGER

    override fun capture(): ModelListWrapper<PowerManagerModel> {
        val context = MMECore.instance.appContext
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return ModelListWrapper(listOf(PowerManagerModel(
            power.isInteractive, power.isPowerSaveMode, power.isDeviceIdleMode, power.isIgnoringBatteryOptimizations(context.packageName)
        )))
    }
}

/** The local root check (root_check_logs). */
object RootSnapshot : ISnapshot<ModelListWrapper<RootModel>> {
    override fun getSnapshotType() = Snapshots.ROOT

    override fun capture(): ModelListWrapper<RootModel> =
        ModelListWrapper(listOf(FlavorHelper.getRootModel(RootDetection.getRootDetectionLog(false))))
}

/** Settings that tell how the device is set up (system_settings_logs). */
object SystemSettingsSnapshot : ISnapshot<ModelListWrapper<SystemSettingsModel>> {
    override fun getSnapshotType() = Snapshots.SYSTEM_SETTINGS

    override fun capture(): ModelListWrapper<SystemSettingsModel> {
        val cr = MMECore.instance.appContext.contentResolver
        return ModelListWrapper(listOf(SystemSettingsModel(
            Settings.Global.getString(cr, Settings.Global.ADB_ENABLED),
            Settings.Global.getString(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED),
            Settings.Global.getString(cr, Settings.Global.AUTO_TIME),
            Settings.Global.getString(cr, Settings.Global.AIRPLANE_MODE_ON),
            Settings.System.getString(cr, Settings.System.SCREEN_OFF_TIMEOUT),
            Settings.System.getString(cr, Settings.System.FONT_SCALE),
        )))
    }
}

/** The operators, SIM and network that the telephony manager tells (the base of TelephonyInfoSnapshotStl). */
internal object TelephonyInfoSnapshot {
    fun capture(): ModelListWrapper<TelephonyInfoModel> {
        val manager = MMECore.instance.appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            ?: return ModelListWrapper(emptyList())
        return ModelListWrapper(listOf(TelephonyInfoModel(
            networkOperator = manager.networkOperator,
            networkOperatorName = manager.networkOperatorName,
            networkCountryIso = manager.networkCountryIso,
            simOperator = manager.simOperator,
            simOperatorName = manager.simOperatorName,
            simCountryIso = manager.simCountryIso,
            phoneType = manager.phoneType,
            networkRoaming = manager.isNetworkRoaming,
        )))
    }
}

/**
 * The values that change when a device is faked or reset: cameras, screen, boot id, operators,
 * locations and the identifiers (spoof_history_logs).
 */
object SpoofHistorySnapshot : ISnapshot<ModelListWrapper<SpoofHistoryModel>> {
    override fun getSnapshotType() = Snapshots.SPOOF_HISTORY

    /** The network operator and the SIM operator. */
    val gsmInfo: Pair<String, String>
        get() = (MMECore.instance.appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.let { it.networkOperator.orEmpty() to it.simOperator.orEmpty() } ?: ("" to "")

    val numberOfCameras: Int
        get() = (MMECore.instance.appContext.getSystemService(Context.CAMERA_SERVICE) as? CameraManager)?.cameraIdList?.size ?: 0

    val screenSize: Point
        get() = (MMECore.instance.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .currentWindowMetrics.bounds.let { Point(it.width(), it.height()) }

    override fun capture(): ModelListWrapper<SpoofHistoryModel> {
        val core = MMECore.instance
        val gps = core.dataSources[DataSources.GPS]
        val wifiLocation = gps.getOrNull<Location>(GpsValues.LAST_KNOWN_NETWORK)
        val gpsLocation = gps.getOrNull<Location>(GpsValues.LAST_KNOWN_GPS)
        val ids = core.ids
        val size = screenSize
        return ModelListWrapper(listOf(SpoofHistoryModel(
            locationWifiLatitude = wifiLocation?.latitude?.toString(),
            locationWifiLongitude = wifiLocation?.longitude?.toString(),
            locationGpsLatitude = gpsLocation?.latitude?.toString(),
            locationGpsLongitude = gpsLocation?.longitude?.toString(),
            numCameras = numberOfCameras,
            screenSizeWidth = size.x,
            screenSizeHeight = size.y,
            bootId = File("/proc/sys/kernel/random/boot_id").takeIf { it.canRead() }?.readText()?.trim(),
            p2pAddress1 = ids[IDs.P2PAddressFromOS].idFromCacheOrNull()?.toSha256Hex(),
            p2pAddress2 = ids[IDs.P2PAddressFromIpCmd].idFromCacheOrNull()?.toSha256Hex(),
            p2pAddress3 = ids[IDs.P2PAddressFromNetInterface].idFromCacheOrNull()?.toSha256Hex(),
            p2pAddress4 = ids[IDs.P2PAddressFromFileLoc].idFromCacheOrNull()?.toSha256Hex(),
            resilientId = ids[IDs.Resilient].idFromCache(),
            mockLocation = core.appContext.detectMockLocation(),
            androidId = ids[IDs.Android].idFromCacheOrNull(),
            advertisingId = ids[IDs.Advertising].idFromCacheOrNull(),
            gsfId = ids[IDs.Gsf].idFromCacheOrNull(),
            drmId = ids[IDs.Drm].idFromCacheOrNull(),
        )))
    }
}
