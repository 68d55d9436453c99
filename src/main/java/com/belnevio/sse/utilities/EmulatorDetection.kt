package com.belnevio.sse.utilities

import android.content.Context
import android.os.Build
import com.belnevio.sse.models.EmulatorData

/**
 * Scores the signs of an emulator in the build properties: 20 points for each sign found, and
 * the name of the first emulator that a sign names.
 */
internal object EmulatorDetection {
    private const val POINTS = 20

    fun getEmulatorData(context: Context): EmulatorData {
        val signs = listOf(
            "generic" to (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")),
            "goldfish" to (Build.HARDWARE == "goldfish"),
            "ranchu" to (Build.HARDWARE == "ranchu"),
            "sdk" to (Build.PRODUCT.contains("sdk") || Build.MODEL.contains("Android SDK built for")),
            "genymotion" to Build.MANUFACTURER.contains("Genymotion"),
            "robolectric" to (Build.FINGERPRINT == "robolectric"),
        ).filter { it.second }
        return EmulatorData(signs.size * POINTS, signs.firstOrNull()?.first)
    }
}
