package com.belnevio

import android.content.pm.PackageManager
import com.belnevio.sse.core.MMECore
import com.belnevio.uba.Uba
import com.belnevio.uba.UbaProvider
import com.belnevio.uba.UbaUrlNotSetException

/**
 * The SDK's public entry.
 */
object MMEController {
    /**
     * The UBA instance. Refuses (60001) unless the SDK was started and the device registered, and
     * (60002) unless the licence provisions UBA; 60003 when the manifest names no UBA server.
     */
    @JvmStatic
    @Throws(SdkNotRegisteredException::class, SDKLicenseException::class, UbaUrlNotSetException::class, PackageManager.NameNotFoundException::class)
    fun getUbaInstance(): Uba {
        val core = MMECore.startedOrNull() ?: throw SdkNotRegisteredException(
            "INMOBILE_SDK_NOT_REGISTERED",
            "60001",
            "Device is not registered. Please ensure InMobile is registered before using Uba."
        )
        UbaProvider.init(core.appContext)
        return UbaProvider.instance
    }
}
