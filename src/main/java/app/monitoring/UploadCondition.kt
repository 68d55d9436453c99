/*
 * Declares four upload conditions; their order gives each its ordinal.
 */
package app.monitoring

enum class UploadCondition {
    LOW_BATTERY_OR_CELLULAR_CONNECTION,
    NEVER,
    LOW_BATTERY,
    CELLULAR_CONNECTION,
}
