/*
 * Gates access to UbaManager: init checks device registration, then the UBA entitlement, and only
 * then initializes the manager.
 */
package com.belnevio.uba

import android.content.Context
import com.belnevio.SDKLicenseException
import com.belnevio.SdkNotRegisteredException
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.api.Entitlements
import kotlinx.coroutines.runBlocking

object UbaProvider {
  @JvmStatic
  val instance: Uba
    get() = UbaManager.getInstance()

  internal fun init(context: Context) {
    // Registration is checked first, so an unregistered device gets the 60001 error even if it
    // also lacks the entitlement.
    if (!MMECore.instance.isRegistered) {
      throw SdkNotRegisteredException(
              "INMOBILE_SDK_NOT_REGISTERED",
              "60001",
              "Device is not registered. Please ensure InMobile is registered before using Uba."
      )
    }
    val hasUbaEntitlement = runBlocking { MMECore.instance.api.hasEntitlement(Entitlements.UBA, false) }
    if (!hasUbaEntitlement) {
      throw SDKLicenseException("SDK_LICENSE: UBA_NOT_PROVISIONED", "60002", "Uba is not provisioned for the SDK")
    }
    UbaManager.init(context)
  }
}
