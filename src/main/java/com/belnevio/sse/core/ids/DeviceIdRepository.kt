/*
 * Reads device identifiers on demand and caches them in the grey box of the secure preferences.
 * DeviceIdRepository hands out a new DeviceId for each IDs value. Each DeviceId's id() picks a
 * reading by type and throws IllegalStateException when that reading yields null. idFromCache()
 * returns the stored value, or reads one and stores it on first use.
 */
package com.belnevio.sse.core.ids

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaDrm
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.core.storage.SecurePreferencesImpl
import com.belnevio.sse.ext.toHex
import java.io.File
import java.net.NetworkInterface
import java.util.UUID

/**
 * The device identifiers, each cached in the grey box under its storage key.
 */
enum class IDs(val storageKey: String) {
    Android("androidID"),
    Gsf("gsfID"),
    Hardware("hardwareID"),
    Advertising("advertisingID"),
    Anomaly("anomalyID"),
    Drm("drmID"),
    Resilient("resilientID"),
    P2PAddressFromOS("p2pAddressOS"),
    P2PAddressFromIpCmd("p2pAddressIpCmd"),
    P2PAddressFromNetInterface("p2pAddressNetInterface"),
    P2PAddressFromFileLoc("p2pAddressFileLoc"),
}

/**
 * Holds no state, so every read goes to storage or to the device.
 */
class DeviceIdRepository(private val context: Context, private val storage: SecurePreferencesImpl) {
    operator fun get(id: IDs): DeviceId = DeviceId(id, context, storage)
}

/**
 * One identifier: id() reads it from the device (throws when it cannot be had), the cache holds
 * what was stored.
 */
class DeviceId internal constructor(
    val type: IDs,
    private val context: Context,
    private val storage: SecurePreferencesImpl,
) {
    val storageKey: String get() = type.storageKey

    fun idFromCacheOrNull(): String? = storage.getString(ColorBoxes.COLORBOX_GREY, storageKey)

    /** The cached value; made and stored on first use where the device has none to give. */
    fun idFromCache(): String = idFromCacheOrNull() ?: id().also {
        storage.putString(ColorBoxes.COLORBOX_GREY, storageKey, it)
    }

    @SuppressLint("HardwareIds")
    fun id(): String = when (type) {
        IDs.Android -> Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        IDs.Gsf -> gsfId()
        IDs.Hardware -> @Suppress("DEPRECATION") Build.SERIAL
        // Has no device reading, so with an empty cache both id() and idFromCache() throw.
        IDs.Advertising -> idFromCacheOrNull()
        // Random on every call; these stay fixed only through idFromCache().
        IDs.Anomaly, IDs.Resilient -> UUID.randomUUID().toString()
        // The DRM object is closed in finally, whether or not the property read throws.
        IDs.Drm -> MediaDrm(WIDEVINE).let { drm ->
            try {
                drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID).toHex()
            } finally {
                drm.close()
            }
        }
        // Both types share one reading; bytes 0x02, 0xab become "02:ab".
        IDs.P2PAddressFromOS, IDs.P2PAddressFromNetInterface ->
            NetworkInterface.getByName(P2P_INTERFACE)?.hardwareAddress?.joinToString(":") { "%02x".format(it) }
        // The first 17-character link/ether match is taken; output without one gives null, and so
        // the exception.
        IDs.P2PAddressFromIpCmd -> Runtime.getRuntime().exec(arrayOf("ip", "link", "show", P2P_INTERFACE))
            .inputStream.bufferedReader().use { it.readText() }
            .let { Regex("link/ether ([0-9a-f:]{17})").find(it)?.groupValues?.get(1) }
        IDs.P2PAddressFromFileLoc -> File("/sys/class/net/$P2P_INTERFACE/address").takeIf { it.exists() }?.readText()?.trim()
    } ?: throw IllegalStateException("${type.name} is not available")

    /**
     * Column 1 is read as a decimal long and rewritten in hex, so "255" gives "ff"; no row, fewer
     * than two columns or non-numeric text gives null.
     */
    private fun gsfId(): String? =
        context.contentResolver.query(Uri.parse("content://com.google.android.gsf.gservices"), null, null, arrayOf("android_id"), null)
            ?.use { cursor -> if (cursor.moveToFirst() && cursor.columnCount >= 2) cursor.getString(1)?.toLongOrNull()?.toString(16) else null }

    private companion object {
        const val P2P_INTERFACE = "p2p0"
        val WIDEVINE: UUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
    }
}
