package com.belnevio.sse.ext

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.util.Base64
import com.belnevio.sse.logging.Bio
import com.belnevio.sse.utilities.OperatingSystemInfo
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.security.MessageDigest

/** Reports a caught failure to the SDK's log. */
fun Throwable.bio() = Bio.e(toString(), this)

@JvmName("bioOf")
fun bio(throwable: Throwable) = throwable.bio()

fun ByteArray.sha256(): ByteArray = MessageDigest.getInstance("SHA-256").digest(this)

@JvmName("sha256Of")
fun sha256(bytes: ByteArray): ByteArray = bytes.sha256()

fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

fun ByteArray.base64Encode(): String = Base64.encodeToString(this, Base64.NO_WRAP)

@JvmName("base64EncodeOf")
fun base64Encode(bytes: ByteArray): String = bytes.base64Encode()

fun String.base64Encode(): String = toByteArray(Charsets.UTF_8).base64Encode()

fun String.base64Decode(): ByteArray = Base64.decode(this, Base64.NO_WRAP)

/** SHA-256 of the UTF-8 text, as lower-case hex. */
fun String.toSha256Hex(): String = toByteArray(Charsets.UTF_8).sha256().toHex()

/** SHA-256 of the UTF-8 text, Base64-encoded. */
fun String.toSha256Encoded(): String = toByteArray(Charsets.UTF_8).sha256().base64Encode()

/** Null stays null; ISO control characters are dropped. */
fun String?.stripIsoControlChars(): String? = this?.filterNot { it.isISOControl() }

/** The logs' boolean form: "1" for true, "0" for false. */
fun Boolean.toInBoolean(): String = if (this) "1" else "0"

/** A settings flag (non-zero is on) in the logs' boolean form. */
fun Int.toInBoolean(): String = (this != 0).toInBoolean()

fun Context.permissionGranted(permission: String): Boolean =
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

fun Context.permissionsGranted(permissions: Collection<String>): Boolean =
    permissions.all { permissionGranted(it) }

@JvmName("permissionsGrantedTo")
fun permissionsGranted(context: Context, permissions: Collection<String>): Boolean =
    context.permissionsGranted(permissions)

/** True when the user lets apps from outside the store install (unknown sources). */
@Suppress("DEPRECATION")
fun Context.canInstallNonMarketApps(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) packageManager.canRequestPackageInstalls()
    else Settings.Secure.getInt(contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != 0

/** True when a mock location app is set, or the last fix came from a mock provider. */
@Suppress("DEPRECATION")
fun Context.detectMockLocation(): Boolean {
    if (Settings.Secure.getString(contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION) == "1") return true
    if (!permissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) return false
    val manager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
    return try {
        val location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        location != null && (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) location.isMock else location.isFromMockProvider)
    } catch (e: SecurityException) {
        false
    }
}

/** The custom ROM that the system shows signs of (see OperatingSystemInfo.customRomScan). */
fun Context.detectCustomRom(): String = OperatingSystemInfo.customRomScan()

/** The first non-loopback IPv4 address of the device, or null. */
fun Context.getINetAddress(): InetAddress? = try {
    NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        .flatMap { it.inetAddresses.toList() }
        .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
} catch (e: Exception) {
    e.bio()
    null
}
