package config

/**
 * Switches for features that are built but not offered yet; the More tab's feedback row is off.
 */
object FeatureFlags {
    var feedbackEnabled = false
}
