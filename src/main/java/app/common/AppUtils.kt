package app.common

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Application-wide state set at start-up. */
object AppUtils {
    /** Whether the last remote config fetch succeeded. */
    @JvmStatic
    var playTaskSuccessful = false

    @JvmStatic
    var remoteConfig: FirebaseRemoteConfig? = null

    /** Whether asking for an in-app review is switched on (off unless set). */
    @JvmStatic
    var isInAppReviewEnabled = false

    /** Whether a review may be asked for now: only while it is switched on. */
    @JvmStatic
    fun canRequestInAppReview() = isInAppReviewEnabled
}
