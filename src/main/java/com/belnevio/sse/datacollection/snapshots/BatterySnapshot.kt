/*
 * Builds a one-item battery report from the sticky ACTION_BATTERY_CHANGED broadcast. capture reads
 * that intent's integer extras and two Bundle values, then turns the health, plug and status codes
 * into fixed label strings through the three parse functions. It writes every other number into
 * the model as text, unchanged. A missing intent does not stop the report: each field falls back
 * to 0, false or null, and so to the UNKNOWN or NOT_PLUGGED labels.
 */
package com.belnevio.sse.datacollection.snapshots

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.BatteryInfoModel
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper

/**
 * Deals with battery information.
 */
internal object BatterySnapshot : ISnapshot<ModelListWrapper<BatteryInfoModel>> {

    /**
     * These label strings are the values written into BatteryInfoModel, so anything reading the
     * report depends on their exact text.
     */
    private const val BATTERY_UNKNOWN = "BATTERY_STATUS_UNKNOWN"
    private const val BATTERY_CHARGING = "BATTERY_STATUS_CHARGING"
    private const val BATTERY_DISCHARGING = "BATTERY_STATUS_DISCHARGING"
    private const val BATTERY_NOT_CHARGING = "BATTERY_STATUS_NOT_CHARGING"
    private const val BATTERY_FULL = "BATTERY_STATUS_FULL"

    /**
     * Only AC and USB get their own label; parsePlugged maps every other code to
     * BATTERY_NOT_PLUGGED.
     */
    private const val BATTERY_NOT_PLUGGED = "BATTERY_NOT_PLUGGED"
    private const val BATTERY_PLUGGED_AC = "BATTERY_PLUGGED_AC"
    private const val BATTERY_PLUGGED_USB = "BATTERY_PLUGGED_USB"

    private const val HEALTH_UNKNOWN = "BATTERY_HEALTH_UNKNOWN"
    private const val HEALTH_GOOD = "BATTERY_HEALTH_GOOD"
    private const val HEALTH_OVERHEAT = "BATTERY_HEALTH_OVERHEAT"
    private const val HEALTH_DEAD = "BATTERY_HEALTH_DEAD"
    private const val HEALTH_OVER_VOLTAGE = "BATTERY_HEALTH_OVER_VOLTAGE"
    private const val HEALTH_UNSPECIFIED_FAILURE = "BATTERY_HEALTH_UNSPECIFIED_FAILURE"

    /**
     * Tells callers which Snapshots entry this report fills.
     */
    override fun getSnapshotType() = Snapshots.BATTERY_INFO

    override fun capture(): ModelListWrapper<BatteryInfoModel> {
        val appContext = MMECore.instance.appContext
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver subscribes nothing and only returns the current sticky
        // intent, which may be null.
        val batteryStatus = appContext.registerReceiver(null, iFilter)

        // Each extra falls back to 0 when the key or the intent is missing. Health and status of 0
        // match no listed constant, so they become the UNKNOWN labels.
        val health = batteryStatus?.getIntExtra(BatteryManager.EXTRA_HEALTH, 0) ?: 0
        // Level and scale are kept apart and no percentage is computed here. For example, level 45
        // and scale 100 are stored as "45" and "100".
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0
        val plugged = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, 0) ?: 0
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, 0) ?: 0
        // Temperature and voltage are passed through in BatteryManager's raw units, with no
        // conversion.
        val temperature = batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0
        val voltage = batteryStatus?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) ?: 0
        // These two values come straight from the extras Bundle: present becomes false if absent,
        // and technology stays null.
        val bExtras = batteryStatus?.extras

        val isPresent = bExtras?.getBoolean(BatteryManager.EXTRA_PRESENT) ?: false
        val technology = bExtras?.getString(BatteryManager.EXTRA_TECHNOLOGY)

        // The wrapper always holds exactly one model, even when every value fell back to its
        // default.
        return ModelListWrapper(
            listOf(
                BatteryInfoModel(
                    health = parseHealth(health),
                    level = "$level",
                    plugged = parsePlugged(plugged),
                    present = "$isPresent",
                    scale = "$scale",
                    status = parseStatus(status),
                    technology = technology,
                    temperature = "$temperature",
                    voltage = "$voltage"
                )
            )
        )
    }

    /**
     * Health codes other than the five listed, such as the 0 default, map to HEALTH_UNKNOWN.
     */
    private fun parseHealth(health: Int): String {
        return when (health) {
            BatteryManager.BATTERY_HEALTH_GOOD -> HEALTH_GOOD
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> HEALTH_OVERHEAT
            BatteryManager.BATTERY_HEALTH_DEAD -> HEALTH_DEAD
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> HEALTH_OVER_VOLTAGE
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> HEALTH_UNSPECIFIED_FAILURE
            else -> HEALTH_UNKNOWN
        }
    }

    /**
     * A plugged value of 0 or any unlisted code becomes BATTERY_NOT_PLUGGED.
     */
    private fun parsePlugged(plugged: Int): String {
        return when (plugged) {
            BatteryManager.BATTERY_PLUGGED_AC -> BATTERY_PLUGGED_AC
            BatteryManager.BATTERY_PLUGGED_USB -> BATTERY_PLUGGED_USB
            else -> BATTERY_NOT_PLUGGED
        }
    }

    /**
     * Status codes other than the four listed, such as the 0 default, map to BATTERY_UNKNOWN.
     */
    private fun parseStatus(status: Int): String {
        return when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING -> BATTERY_CHARGING
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> BATTERY_NOT_CHARGING
            BatteryManager.BATTERY_STATUS_FULL -> BATTERY_FULL
            BatteryManager.BATTERY_STATUS_DISCHARGING -> BATTERY_DISCHARGING
            else -> BATTERY_UNKNOWN
        }
    }
}
