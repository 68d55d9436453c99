package app.common

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Application-wide state set at start-up. */
object AppUtils {
    /** Whether the last remote config fetch succeeded. */
    @JvmStatic
    var playTaskSuccessful = false

    @JvmStatic
    var remoteConfig: FirebaseRemoteConfig? = null
}
