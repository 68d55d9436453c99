// Stand-in for HMS Core's availability check (not rebuilt): HMS Core is always missing here (1),
// as HuaweiApiAvailability reports.
package com.huawei.hms.api

import android.content.Context

object HuaweiMobileServicesUtil {
    @JvmStatic
    fun isHuaweiMobileServicesAvailable(context: Context?): Int = 1
}
