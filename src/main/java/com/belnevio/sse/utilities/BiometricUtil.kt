/*
 * Records biometric authentication outcomes and derives a hash of enrolled fingerprint IDs.
 * storeAuthenticationResult appends a timestamped BiometricResult to a JSON array under
 * "a_fpResult" in MMECore storage. It reads, changes and writes that array on a background scope
 * under a mutex. getDeviceAccessStatus reads fingerprint IDs by reflection, on releases before
 * Android P only.
 */
package com.belnevio.sse.utilities

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.ext.toSha256Hex
import com.belnevio.sse.models.BiometricResult
import scopes.ScopeFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object BiometricUtil {

  /**
   * Caps the stored list; once it holds this many entries, new results are dropped and old ones
   * are kept.
   */
  private const val MAX_BIOMETRIC_RESULTS = 20
  /**
   * With SupervisorJob, one failed store does not cancel the scope or any later stores.
   */
  private val scope = ScopeFactory.create(Dispatchers.Default + SupervisorJob())
  /**
   * Makes the launched writes run one at a time, so two calls cannot read the same list and lose
   * an entry.
   */
  private val resultLock = Mutex()

  private fun getIsoDateTime(): String {
    // Gives local time, then a space and a numeric zone offset such as +0100.
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.ENGLISH)
    return formatter.format(java.util.Date())
  }

  @Suppress("unused")
  internal fun biometricErrorString(errorCode: Int): String =
    when (errorCode) {
      5 -> "BIOMETRIC_ERROR_CANCELED"
      12 -> "BIOMETRIC_ERROR_HW_NOT_PRESENT"
      1 -> "BIOMETRIC_ERROR_HW_UNAVAILABLE"
      9 -> "BIOMETRIC_ERROR_LOCKOUT_PERMANENT"
      7 -> "BIOMETRIC_ERROR_LOCKOUT"
      13 -> "BIOMETRIC_ERROR_NEGATIVE_BUTTON"
      11 -> "BIOMETRIC_ERROR_NO_BIOMETRICS"
      14 -> "BIOMETRIC_ERROR_NO_DEVICE_CREDENTIAL"
      4 -> "BIOMETRIC_ERROR_NO_SPACE"
      15 -> "BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED"
      3 -> "BIOMETRIC_ERROR_TIMEOUT"
      2 ->
        "BIOMETRIC_ERROR_UNABLE_TO_PROCESS"
      10 -> "BIOMETRIC_ERROR_USER_CANCELED"
      8 -> "BIOMETRIC_ERROR_VENDOR"
      else -> "BIOMETRIC_ERROR_UNKNOWN"
    }

  fun getDeviceAccessStatus(): String {
    var fpHash = ""
    val core = MMECore.instance
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      try {
        val fingerprintManager =
          core.appContext.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected) {
          // Called by reflection. Any failure, such as a missing method or a failed cast, is
          // caught, and fpHash keeps its initial value.
          val fingerPrintsMethod = fingerprintManager.javaClass.getMethod("getEnrolledFingerprints")
          val fps = fingerPrintsMethod?.invoke(fingerprintManager) as? List<*>
          val method =
            fps?.firstOrNull()?.javaClass?.getMethod("getFingerId")
          if (fps != null && method != null) {
            // Example: IDs 3 and 7 become the string "[3, 7]", which is passed to toSha256Hex.
            fpHash = fps.mapNotNull {
              method.invoke(it) as? Int
            }.toString().toSha256Hex()
          }
        }
      } catch (e: Exception) {
        /* no-op */
      }
    }
    return fpHash
  }

  fun storeAuthenticationResult(result: String) {
    scope.launch { resultLock.withLock {
      val core = MMECore.instance
      val biometricResultListJson = core.storage.getString(ColorBoxes.COLORBOX_GREY, "a_fpResult")
      val biometricResultList =
        biometricResultListJson?.let {
          core.serializer
            .deserialize<Array<BiometricResult>>(
              it,
              Array<BiometricResult>::class.java,
            )
            .toMutableList()
        } ?: mutableListOf()
      // Example: with 19 stored, the new result is added and saved as the 20th; every later call
      // finds 20 and saves nothing.
      if (biometricResultList.size < MAX_BIOMETRIC_RESULTS) {
        biometricResultList.add(
          BiometricResult(result, getIsoDateTime())
        )
        core.storage.putString(
          ColorBoxes.COLORBOX_GREY, "a_fpResult",
          core.serializer.serialize(biometricResultList),
        )
      }
    } }
  }
}
