package com.belnevio.sse.utilities

import android.os.Build
import com.belnevio.sse.core.MMECore

/**
 * Class responsible for finding operating system or ROM specific data
 */

object OperatingSystemInfo {

    /**
     * Attempts to return if the device ROM has been modified.
     *
     * @return descriptive string of the ROM
     */

    fun customRomScan(): String {
        // If OS was this OR if any of the following attributes apply it has been modified
        val pm = MMECore.instance.appContext.packageManager
        val osVersion = System.getProperty("os.version")
        // Branches are tested in order and the first match wins, so a build carrying several
        // markers reports the earliest one, and "stock" only when none match.
        return when {
            // os.version may be null, and each == true turns a null into no match instead of
            // throwing.
            osVersion?.contains("cyanogen") == true ||
                   osVersion?.contains("-CM-") == true || osVersion?.contains("cm_") == true -> {
                "cyanogen"
            }
            osVersion?.contains("purity") == true -> {
                "purity"
            }
            Build.USER.contains("paranoid") -> {
                "paranoid"
            }
            Build.PRODUCT.contains("omni") -> {
                "omni"
            }
            Build.PRODUCT.contains("du_") || Build.PRODUCT.contains("nychitman") -> {
                "dirty unicorn"
            }
            // All contains checks above are case-sensitive.
            pm.hasSystemFeature("com.cyanogenmod.android") -> {
                "cyanogen"
            }
            pm.hasSystemFeature("com.carbon.android") -> {
                "carbon"
            }
            Build.USER.contains("lineage") -> {
                "lineage"
            }
            else -> {
                "stock"
            }
        }
    }

}
