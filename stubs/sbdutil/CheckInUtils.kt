package sbdutil

import android.app.Activity
import android.util.Log
import java.security.MessageDigest
import sbdmodel.PassengerEntry
import sbdmodel.PassengerName
import sbdmodel.PassportDetail

/**
 * Stand-in for the self-bag-drop check-in SDK's entry (a vendor device SDK with its own passport
 * reading screen, not rebuilt here). The key hash is real; the check-in screens are absent, so a
 * check-in starts nothing and no result comes back.
 */
object CheckInUtils {
    private const val TAG = "CheckInUtils"

    fun sha256String(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    fun singleCheckIn(passportDetail: PassportDetail, appId: String, hashedApiKey: String, timestamp: String, activity: Activity,
                      lang: String, lastName: String, firstName: String, packageName: String) {
        Log.w(TAG, "no check-in device SDK in this build: single check-in of $lastName not started")
    }

    fun groupCheckIn(entries: ArrayList<PassengerEntry>, appId: String, hashedApiKey: String, timestamp: String, activity: Activity,
                     lang: String, names: List<PassengerName>, packageName: String) {
        Log.w(TAG, "no check-in device SDK in this build: group check-in of ${names.size} not started")
    }
}
