/*
 * Captures the device state for each kind of log: each object pairs a Snapshots type with a
 * capture that reads the platform or the SDK's core and wraps the result in a ModelListWrapper.
 * Every capture gets its context, data sources, ids or API from MMECore.instance, so the core must
 * exist before any capture runs. Most captures yield a one-element list. GpsSnapshot and
 * TelephonyInfoSnapshot yield an empty list when their source has nothing, so a caller must test
 * isEmpty before indexing. SpoofHistorySnapshot runs its reads as coroutines inside runBlocking,
 * so it holds the calling thread until every read is done.
 */
package com.belnevio.sse.datacollection.snapshots

import android.Manifest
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
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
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
import com.belnevio.sse.ext.permissionGranted
import com.belnevio.sse.utilities.RootDetection
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/** The last known location (gps_location_logs). */
object GpsSnapshot : ISnapshot<ModelListWrapper<GpsModel>> {
    override fun getSnapshotType() = Snapshots.GPS

    override fun capture(): ModelListWrapper<GpsModel> {
        // getOrNull gives null when the GPS source has no last-known fix. The capture then yields
        // an empty list rather than a model of blank strings.
        val location = MMECore.instance.dataSources[DataSources.GPS].getOrNull<Location>(GpsValues.LAST_KNOWN)
            ?: return ModelListWrapper(emptyList())
        // Each number is turned into its decimal string, so a latitude of 52.5 is sent as "52.5".
        // The provider is passed as the Location gives it.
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
        // GET_PERMISSIONS is the flag that makes the package manager fill requestedPermissions and
        // requestedPermissionsFlags. Without it, both would come back unset and the list would be
        // empty.
        val info: PackageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        // The flags array runs parallel to the names, so index i pairs each name with its flags. A
        // missing flags array counts as 0, which means not granted. In Kotlin, the infix and binds
        // before !=. For example, flags 3 masked with REQUESTED_PERMISSION_GRANTED (2) gives 2,
        // which is not 0, so granted is true. A null requestedPermissions becomes an empty list.
        val permissions = info.requestedPermissions.orEmpty().mapIndexed { i, name ->
            PermissionModel(name, (info.requestedPermissionsFlags?.get(i) ?: 0) and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0)
        }
        // A single model carries every requested permission together with the API level the device
        // runs.
        return ModelListWrapper(listOf(GrantedPermissionsModel(Build.VERSION.SDK_INT, permissions)))
    }
}

/** The installed packages that the malware signature file names (malware_info_logs). */
object MalwareSnapshot : ISnapshot<ModelListWrapper<MalwareWithCategory>> {
    override fun getSnapshotType() = Snapshots.MALWARE

    /**
     * Each entry of the API's malware detection state is mapped through FlavorHelper. The list is
     * as long as malwareList and is empty when nothing was detected.
     */
    override fun capture(): ModelListWrapper<MalwareWithCategory> =
        ModelListWrapper(MMECore.instance.api.getMalwareDetectionState().malwareList.map { FlavorHelper.getMalwareWithCategory(it) })
}

/** The device's traffic counters (net_data_usage_logs). */
object NetDataUsageSnapshot : ISnapshot<ModelListWrapper<NetDataUsageModel>> {
    override fun getSnapshotType() = Snapshots.NETWORK_DATA_USAGE

    /**
     * TrafficStats counts bytes since the device booted. Where a counter is unsupported, the call
     * returns TrafficStats.UNSUPPORTED (-1), and that value is logged unchanged.
     */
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
        // isIgnoringBatteryOptimizations is asked about the app's own package, so it tells whether
        // this app is exempt from battery optimization, not any other app.
        return ModelListWrapper(listOf(PowerManagerModel(
            power.isInteractive, power.isPowerSaveMode, power.isDeviceIdleMode, power.isIgnoringBatteryOptimizations(context.packageName)
        )))
    }
}

/** The local root check (root_check_logs). */
object RootSnapshot : ISnapshot<ModelListWrapper<RootModel>> {
    override fun getSnapshotType() = Snapshots.ROOT

    /**
     * This is a separate call from RootDetection.getDeepRootLog, which RootSource runs once and
     * caches. This check runs anew on every capture.
     */
    override fun capture(): ModelListWrapper<RootModel> =
        ModelListWrapper(listOf(FlavorHelper.getRootModel(RootDetection.getRootDetectionLog(false))))
}

/** Settings that tell how the device is set up (system_settings_logs). */
object SystemSettingsSnapshot : ISnapshot<ModelListWrapper<SystemSettingsModel>> {
    override fun getSnapshotType() = Snapshots.SYSTEM_SETTINGS

    override fun capture(): ModelListWrapper<SystemSettingsModel> {
        // Each setting is read as the raw string the settings provider stores, for example "1" or
        // "0" for ADB_ENABLED. A key that was never set comes back as null and is kept as null.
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
    /**
     * When the service lookup is null or is not a TelephonyManager, the capture yields an empty
     * list. The model's MCC, MNC, location and subscriber fields are left at their null defaults.
     */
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
 * The values that change when a device is faked or reset: cell, cameras, screen, boot id,
 * locations and the identifiers (spoof_history_logs). Each is read in its own coroutine and put
 * together by captureSpoofHistoryModel.
 */
object SpoofHistorySnapshot : ISnapshot<ModelListWrapper<SpoofHistoryModel>> {
    override fun getSnapshotType() = Snapshots.SPOOF_HISTORY

    /**
     * The manager is looked up again at each use and is null when the service is absent.
     */
    private val telephony: TelephonyManager?
        get() = MMECore.instance.appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /**
     * allCellInfo needs ACCESS_FINE_LOCATION. Without that permission the list is empty, and a
     * SecurityException that the call still raises also becomes an empty list, so gsmInfo and
     * cdmaInfo never see the exception. Both take the last matching cell of this list.
     */
    private fun cellInfo(): List<CellInfo> = try {
        if (MMECore.instance.appContext.permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) telephony?.allCellInfo.orEmpty() else emptyList()
    } catch (e: SecurityException) {
        emptyList()
    }

    /** The GSM cell id and location area code, "" when not on a GSM cell. */
    val gsmInfo: Pair<String, String>
        get() = cellInfo().filterIsInstance<CellInfoGsm>().lastOrNull()
            ?.let { it.cellIdentity.cid.toString() to it.cellIdentity.lac.toString() } ?: ("" to "")

    /** The CDMA base station's latitude and longitude, "" when not on a CDMA cell. */
    val cdmaInfo: Pair<String, String>
        get() = cellInfo().filterIsInstance<CellInfoCdma>().lastOrNull()
            ?.let { it.cellIdentity.latitude.toString() to it.cellIdentity.longitude.toString() } ?: ("" to "")

    /**
     * This is the number of ids the camera service lists, or 0 when that service is missing.
     */
    val numberOfCameras: Int
        get() = (MMECore.instance.appContext.getSystemService(Context.CAMERA_SERVICE) as? CameraManager)?.cameraIdList?.size ?: 0

    /**
     * currentWindowMetrics exists from API 30. The bounds are in pixels, so a 1080 by 2400 window
     * gives Point(1080, 2400).
     */
    val screenSize: Point
        get() = (MMECore.instance.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .currentWindowMetrics.bounds.let { Point(it.width(), it.height()) }

    /**
     * Each async block runs on runBlocking's own thread. Blocking reads inside those blocks
     * therefore run one after another, and runBlocking returns only after all of them finish.
     * factoryResetTime is read directly rather than in a coroutine; its value is the first install
     * time, in milliseconds since the epoch, of the package named "android".
     */
    override fun capture(): ModelListWrapper<SpoofHistoryModel> = runBlocking {
        val core = MMECore.instance
        // The GPS source is fetched once and shared by the Wi-Fi and GPS location reads.
        val gps = core.dataSources[DataSources.GPS]
        ModelListWrapper(listOf(captureSpoofHistoryModel(
            locationWifi = async { locationWifi(gps) },
            locationGps = async { locationGps(gps) },
            cdmaInfo = async { cdmaInfo },
            gsmInfo = async { gsmInfo() },
            numOfCameras = async { numOfCameras() },
            screenSize = async { screenSize() },
            bootId = async { File("/proc/sys/kernel/random/boot_id").takeIf { it.canRead() }?.readText()?.trim() },
            p2pAddress1 = async { p2pAddressFromOs(core) },
            p2pAddress2 = async { p2pAddressFromIpCmd(core) },
            p2pAddress3 = async { p2pAddressFromNetInterface(core) },
            p2pAddress4 = async { p2pAddressFromFileLoc(core) },
            mockLocation = async { mockLocation(core) },
            androidId = async { core.ids[IDs.Android].idFromCacheOrNull() },
            advertisingId = async { core.ids[IDs.Advertising].idFromCacheOrNull() },
            gsfId = async { gsfId(core) },
            drmId = async { core.ids[IDs.Drm].idFromCacheOrNull() },
            resilientId = async { resilientId(core) },
            // the system package is installed anew by a factory reset
            factoryResetTime = core.appContext.packageManager.getPackageInfo("android", 0).firstInstallTime.toString(),
        )))
    }
}
