/*
 * Reports the device's Bluetooth adapter as a list of zero or one BluetoothInfoModel. capture
 * first checks the runtime permissions that fit the API level and reads nothing without them. It
 * then reads the adapter's name, state, scan mode, flags and bonded devices, plus two System
 * settings, mapping state and scan mode to labels through getState and getScanMode. Any exception
 * is handed to bio(), and the list comes back empty.
 */
package com.belnevio.sse.datacollection.snapshots

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.getSystemService
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.BluetoothInfoModel
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.ext.bio
import com.belnevio.sse.ext.permissionsGranted
import com.belnevio.sse.ext.toInBoolean

/**
 * BluetoothSnapshot
 *
 * Contains all information about the Bluetooth hardware and current state.
 *
 */
internal object BluetoothSnapshot : ISnapshot<ModelListWrapper<BluetoothInfoModel>> {


    /**
     * Fallback label in getState; it has the same text as SCAN_MODE_OTHER, so both fallbacks read
     * "OTHER".
     */
    private const val SCAN_OTHER = "OTHER"

    /**
     * Connection-state labels matched by getState alongside the power states.
     */
    private const val SCAN_CONNECTED = "CONNECTED"
    private const val SCAN_CONNECTING = "CONNECTING"
    private const val SCAN_DISCONNECTED = "DISCONNECTED"
    private const val SCAN_DISCONNECTING = "DISCONNECTING"

    /**
     * Power-state labels; note that the TURNING values contain a space rather than an underscore.
     */
    private const val SCAN_ON = "ON"
    private const val SCAN_OFF = "OFF"
    private const val SCAN_TURNING_OFF = "TURNING OFF"
    private const val SCAN_TURNING_ON = "TURNING ON"

    /**
     * Scan-mode labels used by getScanMode.
     */
    private const val SCAN_MODE_CONNECTABLE = "CONNECTABLE"
    private const val SCAN_MODE_CONNECTABLE_DISCOVERABLE = "CONNECTABLE_DISCOVERABLE"
    private const val SCAN_MODE_NONE = "NONE"
    private const val SCAN_MODE_OTHER = "OTHER"

    /**
     * Return the snapshot type, in this case, [Snapshots.BLUETOOTH_INFO]
     */
    override fun getSnapshotType() = Snapshots.BLUETOOTH_INFO

    /**
     * Each model is built from values read one after another, and the list gets its single add
     * only at the end.
     */
    override fun capture(): ModelListWrapper<BluetoothInfoModel> {
        val appContext = MMECore.instance.appContext
        val bluetoothInfoList: MutableList<BluetoothInfoModel> = mutableListOf()
        // From API level S the newer BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions are
        // required; older levels check BLUETOOTH_ADMIN and BLUETOOTH.
        val permissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            else listOf(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH)
        // Without these permissions the adapter is never touched and an empty wrapper is returned.
        if (appContext.permissionsGranted(permissions)) {
            try {
                val bluetoothManager =
                    appContext.getSystemService<BluetoothManager>()
                // A null manager or a device without an adapter also leaves the list empty.
                val bluetoothAdapter = bluetoothManager?.adapter

                if (bluetoothAdapter != null) {
                    val name = bluetoothAdapter.name
                    val state = getState(bluetoothAdapter.state)
                    val scanMode: String = getScanMode(bluetoothAdapter.scanMode)
                    // Both flags are turned into the model's field type with toInBoolean before
                    // being stored.
                    val isEnabled = bluetoothAdapter.isEnabled.toInBoolean()
                    val isDiscovering = bluetoothAdapter.isDiscovering.toInBoolean()

                    // The bonded set is stored in its string form, for example "[]" when nothing
                    // is paired.
                    val bonded = bluetoothAdapter.bondedDevices.toString()
                    // Settings.System.getString returns null when the setting is not set, and that
                    // null goes into the model as is.
                    val discoverability = Settings.System.getString(
                        appContext.contentResolver,
                        Settings.System.BLUETOOTH_DISCOVERABILITY
                    )

                    val timeout = Settings.System.getString(
                        appContext.contentResolver,
                        Settings.System.BLUETOOTH_DISCOVERABILITY_TIMEOUT
                    )

                    // This is the only add, so any exception thrown while reading the values above
                    // drops every value already read.
                    bluetoothInfoList.add(
                        BluetoothInfoModel(
                            name = name,
                            state = state,
                            scanMode = scanMode,
                            isEnabled = isEnabled,
                            isDiscovering = isDiscovering,
                            pairedDevices = bonded,
                            discoverability = discoverability,
                            discoverableTimeout = timeout
                        )
                    )
                }
            } catch (e: Exception) {
                // Exceptions are handed to bio() and never rethrown, so capture always returns a
                // wrapper.
                e.bio()
            }
        }
        // The returned list is either empty or holds exactly one model.
        return ModelListWrapper(bluetoothInfoList)
    }

    /**
     * Matches both connection and power state constants; any other value becomes SCAN_OTHER.
     */
    private fun getState(state: Int): String {
        return when (state) {
            BluetoothAdapter.STATE_CONNECTED -> {
                SCAN_CONNECTED
            }
            BluetoothAdapter.STATE_CONNECTING -> {
                SCAN_CONNECTING
            }
            BluetoothAdapter.STATE_DISCONNECTING -> {
                SCAN_DISCONNECTING
            }
            BluetoothAdapter.STATE_DISCONNECTED -> {
                SCAN_DISCONNECTED
            }
            BluetoothAdapter.STATE_TURNING_OFF -> {
                SCAN_TURNING_OFF
            }
            BluetoothAdapter.STATE_TURNING_ON -> {
                SCAN_TURNING_ON
            }
            BluetoothAdapter.STATE_ON -> {
                SCAN_ON
            }
            BluetoothAdapter.STATE_OFF -> {
                SCAN_OFF
            }
            else -> SCAN_OTHER
        }
    }

    /**
     * Matches the three adapter scan modes; any other value becomes SCAN_MODE_OTHER.
     */
    private fun getScanMode(scanMode: Int): String {
        return when (scanMode) {
            BluetoothAdapter.SCAN_MODE_NONE -> {
                SCAN_MODE_NONE
            }
            BluetoothAdapter.SCAN_MODE_CONNECTABLE -> {
                SCAN_MODE_CONNECTABLE
            }
            BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE -> {
                SCAN_MODE_CONNECTABLE_DISCOVERABLE
            }
            else -> SCAN_MODE_OTHER
        }
    }
}
