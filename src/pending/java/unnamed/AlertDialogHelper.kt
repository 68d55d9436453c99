package unnamed

import app.analytics.AnalyticsTracker
import app.features.FeatureRegistry

/** The app's analytics trackers, set up once at start, and its shared dialog helpers. */
class AlertDialogHelper {
    companion object {
        @JvmStatic
        var instance: AlertDialogHelper? = null

        @JvmStatic
        var trackers: List<AnalyticsTracker>? = null

        @JvmStatic
        fun createTrackers(registry: FeatureRegistry): List<AnalyticsTracker> =
            registry.Z1().filterIsInstance<AnalyticsTracker>()

        @JvmStatic
        fun setUserId(userId: String) {
            trackers?.forEach { it.setUserId(userId) }
        }

        /** Throws IllegalStateException with the message when the condition does not hold. */
        @JvmStatic
        fun check(condition: Boolean, message: String) {
            kotlin.check(condition) { message }
        }
    }
}
