/*
 * Rewrites the arrival code "HK_" to "HKG" for legs and segments, leaving every other code as is,
 * and logs a Base64 SHA digest of each signature that the calling app's package is signed with.
 */
package com.drarelio.android.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log

import com.pritarel.navitaire.booking.Leg
import com.pritarel.navitaire.booking.Segment

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun Leg.getArrivalStation(): String = if (arrivalStation == "HK_") { "HKG" } else { arrivalStation }

fun Segment.getArrivalStation(): String = if (ArrivalStation == "HK_") { "HKG" } else { ArrivalStation }

fun printHashKey(pContext: Context) {
    try {
        val info = pContext.packageManager.getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES)
        for (signature in info.signatures) {
            // A fresh digest for each signature keeps each logged hash from mixing in bytes from
            // earlier signatures.
            val md = MessageDigest.getInstance("SHA")
            md.update(signature.toByteArray())
            // Base64.DEFAULT ends the output with a newline.
            val hashKey = String(Base64.encode(md.digest(), Base64.DEFAULT))
            Log.i("HashKey", "printHashKey() Hash Key: $hashKey")
        }
    } catch (e: NoSuchAlgorithmException) {
        Log.e("HashKey", "printHashKey()", e)
    } catch (e: Exception) {
        Log.e("HashKey", "printHashKey()", e)
    }
}
