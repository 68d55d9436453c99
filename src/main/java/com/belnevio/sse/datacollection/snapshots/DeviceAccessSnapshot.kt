package com.belnevio.sse.datacollection.snapshots

import android.os.Build

import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.DeviceAccessModel
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.models.BiometricResult
import com.belnevio.sse.utilities.BiometricUtil

import kotlinx.coroutines.runBlocking

/**
 * Reports stored biometric results, each tagged with whether the enrolled fingerprint set has
 * changed.
 */
internal object DeviceAccessSnapshot : ISnapshot<ModelListWrapper<DeviceAccessModel>> {
    override fun getSnapshotType() = Snapshots.DEVICE_ACCESS

    override fun capture(): ModelListWrapper<DeviceAccessModel> {
        val core = MMECore.instance
        val resultsList: List<BiometricResult>? =
            runBlocking { core.storage.getString(ColorBoxes.COLORBOX_GREY, "a_fpResult") }?.let {
                core.serializer.deserialize(it, Array<BiometricResult>::class.java).toList()
            }

        /* Check the fp set for changes */
        val fpSetChanged = resultsList?.let {
            // Runs only when results exist. Its value is stringified for every model, so the field
            // reads "true", "false" or null.
            checkFpSetChanged()
        }
        return ModelListWrapper(
            resultsList?.map {
                DeviceAccessModel(
                    it.result,
                    it.date,
                    fpSetChanged?.toString()
                )
            } ?: emptyList()
        )
    }

    /**
     * Tests for changes to the set of registered fingerprints.
     * Returns false if a stored set exists and the current one is empty or equal to it,
     * otherwise true; a differing non-empty current set is stored as the new grey value.
     * Returns null on Android 9 and above.
     */
    private fun checkFpSetChanged(): Boolean? {
        // From API 28 upward no comparison is made, and the model field stays null.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) return null
        // by default we assume that they have changed
        var changed = true

        val core = MMECore.instance
        // get the previous fingerprint status if there is one
        runBlocking {
            // With no stored list, the block is skipped: the result stays true and this method
            // saves no list.
            core.storage.getString(ColorBoxes.COLORBOX_GREY, "a_fingerprintList")
        }?.let {
            //fetch the fingerprint status
            val deviceAccessStatus = BiometricUtil.getDeviceAccessStatus()
            // An empty current status never overwrites the stored one and counts as unchanged.
            if (deviceAccessStatus.isNotEmpty() && deviceAccessStatus != it) {
                // store the new status if they are different
                runBlocking {
                    core.storage.putString(ColorBoxes.COLORBOX_GREY, "a_fingerprintList", deviceAccessStatus)
                }
            } else {
                changed = false
            }
        }

        return changed
    }
}
