// Stand-in for the Alipay SDK's PayTask (the SDK is not served by a registry): no Alipay app or
// gateway is reachable here, so every payment (payV2, or pay's raw string) ends as cancelled by the user (status 6001).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "Alipay is not available")

    fun pay(orderInfo: String): String = "resultStatus={6001};memo={Alipay is not available};result={}"
}
