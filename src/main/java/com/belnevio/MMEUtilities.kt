package com.belnevio

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager

/**
 * Checks of the device's state that the white-box policies rest on.
 */
object MMEUtilities {
    @JvmStatic
    fun isPermissionEnabled(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isGPSEnabled(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            ?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true

    @JvmStatic
    fun isWifiEnabled(context: Context): Boolean =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isWifiEnabled == true
}

/**
 * What a white-box source may only be read under.
 */
enum class WhiteboxPolicy(val value: String) {
    GPS("gps"),
    WIFI("wifi"),
    ROOT("root"),
    ROOT_HIDDEN("root_hidden"),
    ROOTCLOAK("root_cloak"),
    MALWARE("malware"),
}
