package platformpay

import android.app.Activity

/**
 * Stand-in for the React Native payment SDK's Google Pay client (a payment gateway, not rebuilt
 * here): Google Pay is never available, so no payment sheet is shown.
 */
class PlatformPayClient {
    fun isAvailable(): Boolean = false

    fun requestPayment(activity: Activity) {
        // no payment sheet without Google Pay
    }
}
