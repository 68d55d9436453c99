package platformpay

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise

/**
 * Stand-in for the React Native payment SDK's Google Pay result handler (a payment gateway, not
 * rebuilt here). No payment method can come out of it: a cancelled sheet rejects as "Canceled",
 * anything else as "Failed".
 */
object PlatformPayHandler {
    val instance: PlatformPayHandler get() = this

    fun handleResult(resultCode: Int, data: Intent?, promise: Promise) {
        if (resultCode == Activity.RESULT_CANCELED) {
            promise.reject("Canceled", "The payment sheet was closed")
        } else {
            promise.reject("Failed", "Google Pay is not available in this build")
        }
    }
}
