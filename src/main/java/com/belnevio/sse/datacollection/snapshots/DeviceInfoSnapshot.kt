/*
 * Builds a single snapshot record describing the device, its OS build, the host app's install
 * details, time zone, audio levels and system partition size. capture reads each source in turn
 * into local values and then packs them into one DeviceInfoModel inside a ModelListWrapper, so the
 * list always holds exactly one entry. Lookups that can throw are wrapped in try blocks that pass
 * the exception to bio and keep a default. calculateDiskSpace is the only helper and is called
 * while the model is being built.
 */
package com.belnevio.sse.datacollection.snapshots

import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.media.AudioManager
import android.os.Build
import android.os.Environment
import android.os.StatFs

import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.DeviceInfoModel
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.ext.bio
import com.belnevio.sse.ext.canInstallNonMarketApps
import com.belnevio.sse.ext.getINetAddress
import com.belnevio.sse.ext.stripIsoControlChars
import com.belnevio.sse.ext.toInBoolean

import java.util.Calendar
import java.util.TimeZone

internal object DeviceInfoSnapshot : ISnapshot<ModelListWrapper<DeviceInfoModel>> {
    override fun getSnapshotType() = Snapshots.DEVICE_INFO

    /**
     * Every value has a default or a nullable type, so a failed lookup never stops the record from
     * being built; it only leaves that field empty.
     */
    override fun capture(): ModelListWrapper<DeviceInfoModel> {
        val models = mutableListOf<DeviceInfoModel>()
        val previewSdk = Build.VERSION.PREVIEW_SDK_INT
        val securityPatch = Build.VERSION.SECURITY_PATCH
        val core = MMECore.instance
        val context = core.appContext
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val packageManager = context.packageManager
        // These defaults (no IP, zero times, not out of band) survive whenever the try blocks
        // below throw before assigning them.
        var mobileIp: String? = null
        var firstInstallTime = 0L
        var lastUpdateTime = 0L
        var oobInstall = false

        try {
            val inetAddress = context.getINetAddress()
            mobileIp = inetAddress?.toString()?.substring(1).stripIsoControlChars()
            val packageInfo = packageManager.getPackageInfo(
                core.appContext.packageName,
                0
            )
            firstInstallTime = packageInfo.firstInstallTime
            // The nested try lets a failure in the installer lookup be reported separately, while
            // firstInstallTime, already assigned, keeps its value.
            try {
                lastUpdateTime = packageInfo.lastUpdateTime
                // not a system app and no installing package known
                oobInstall = (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0 &&
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // Android 11 and above reads the installer from getInstallSourceInfo,
                            // and older versions use the deprecated getInstallerPackageName.
                            // oobInstall is true only when the app lacks FLAG_SYSTEM and the
                            // installer is null, so a system app is never flagged whatever its
                            // installer.
                            core.appContext.packageManager.getInstallSourceInfo(packageInfo.packageName).installingPackageName
                        } else {
                            @Suppress("DEPRECATION")
                            core.appContext.packageManager.getInstallerPackageName(packageInfo.packageName)
                        }) == null
            } catch (e: Exception) {
                e.bio()
            }
        } catch (e: Exception) {
            e.bio()
        }

        var screenLockSecured: String
        try {
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            // A missing KeyguardManager counts as not secure. If the call throws, the catch writes
            // the literal "FALSE".
            screenLockSecured = (keyguardManager?.isKeyguardSecure ?: false).toInBoolean()
        } catch (e: Exception) {
            screenLockSecured = "FALSE"
            e.bio()
        }

        val date = Calendar.getInstance().time
        val tz = TimeZone.getDefault()
        val deviceId = Build.ID.stripIsoControlChars()
        // This is whether daylight time applies right now, while useDaylightTime below only says
        // whether the zone ever uses it.
        val observesDaylightTime = tz.inDaylightTime(date)
        // The offsets are in milliseconds and are cut to whole minutes by integer division. For
        // example, a raw offset of 3600000 and DST savings of 3600000 give 60, and during daylight
        // time the effective offset is 120.
        val rawOffsetMin = tz.rawOffset / 60000
        val dstSavingsMin = tz.dstSavings / 60000
        val offsetMin = if (observesDaylightTime) rawOffsetMin + dstSavingsMin else rawOffsetMin
        val observesDst = tz.useDaylightTime()

        // This volume is read only on Android 9 and above and only when the audio manager exists;
        // otherwise it stays null.
        val accessibilityVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && audioManager != null) {
            audioManager.getStreamVolume(10)
        } else null

        var socModel: String? = null
        var socManufacturer: String? = null
        // The SoC fields exist only from Android 12, so older devices report null for both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            socModel = Build.SOC_MODEL
            socManufacturer = Build.SOC_MANUFACTURER
        }

        // Build.ID feeds both nwDvcId and buildId. The stream volumes are null when no
        // AudioManager was obtained.
        models.add(
            DeviceInfoModel(
                obsrvsDst = observesDst,
                obsrvngDst = observesDaylightTime,
                tzWithDstOff = rawOffsetMin,
                tzEffDstOff = offsetMin,
                osVer = Build.VERSION.RELEASE.stripIsoControlChars(),
                apiLvl = Build.VERSION.SDK_INT.toString(),
                board = Build.BOARD.stripIsoControlChars(),
                brand = Build.BRAND.stripIsoControlChars(),
                deviceNm = Build.DEVICE.stripIsoControlChars(),
                disp = Build.DISPLAY.stripIsoControlChars(),
                fingerprint = Build.FINGERPRINT.stripIsoControlChars(),
                mdl = Build.MODEL.stripIsoControlChars(),
                mfr = Build.MANUFACTURER.stripIsoControlChars(),
                prdct = Build.PRODUCT.stripIsoControlChars(),
                socModel = socModel,
                socManufacturer = socManufacturer,
                mobIp = mobileIp,
                nwDvcId = deviceId,
                buildId = deviceId,
                devDiskSpace = calculateDiskSpace().toString(),
                allowThirdPartyApp = context.canInstallNonMarketApps().toString(),
                isLockScrnSecure = screenLockSecured,
                bootloader = Build.BOOTLOADER,
                buildHrdwr = Build.HARDWARE,
                buildTags = Build.TAGS,
                buildTime = Build.TIME,
                buildType = Build.TYPE,
                buildUser = Build.USER,
                codeName = Build.VERSION.CODENAME,
                incrmntl = Build.VERSION.INCREMENTAL,
                previewSdk = previewSdk,
                securityPatch = securityPatch,
                firstInstallTime = firstInstallTime,
                lastUpdateTime = lastUpdateTime,
                isOobInstall = oobInstall,
                alarmStreamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_ALARM),
                notificationStreamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_NOTIFICATION),
                musicStreamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC),
                ringStreamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_RING),
                systemStreamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_SYSTEM),
                voiceStreamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                accessibilityStreamVolume = accessibilityVolume,
                mediaOutputActive = audioManager?.isMusicActive
            )
        )
        return ModelListWrapper(models)
    }

    /**
     * Returns the total size of the system root partition in MiB.
     */
    private fun calculateDiskSpace(): Long {
        var totalDiskSpace: Long = 0
        try {
            val stat = StatFs(Environment.getRootDirectory().absolutePath)
            val totalBlocks = stat.blockCountLong
            val blockSize = stat.blockSizeLong
            // The byte count is blocks times block size in Long. For example, 1000000 blocks of
            // 4096 bytes is 4096000000 bytes, and dividing by 1048576 truncates that to 3906.
            totalDiskSpace = totalBlocks * blockSize / (1024 * 1024)
        } catch (ex: Exception) {
            // disk space stays 0 if it can't be read
        }
        // This is 0 when StatFs could not read the partition.
        return totalDiskSpace
    }
}
