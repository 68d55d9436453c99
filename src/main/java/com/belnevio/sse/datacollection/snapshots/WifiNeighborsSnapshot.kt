/*
 * Reports nearby Wi-Fi access points: when the permissions and the location disclosure allow it
 * and Wi-Fi is enabled, capture requests a scan and maps WifiManager.scanResults to one
 * WifiNeighborsModel per result; in every other case it returns a wrapper holding null.
 */
package com.belnevio.sse.datacollection.snapshots

import android.Manifest
import android.content.Context
import android.net.wifi.WifiManager
import com.belnevio.MMEConstants
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.api.ApiCore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.datacollection.snapshots.models.WifiNeighborsModel
import com.belnevio.sse.ext.permissionGranted
import com.belnevio.sse.ext.permissionsGranted

object WifiNeighborsSnapshot : ISnapshot<ModelListWrapper<WifiNeighborsModel>> {

    override fun getSnapshotType(): Snapshots {
        return Snapshots.WIFI_NEIGHBORS
    }

    override fun capture(): ModelListWrapper<WifiNeighborsModel> {
        val appContext = MMECore.instance.appContext
        // A missing WifiManager or disabled Wi-Fi falls through to ModelListWrapper(null), the
        // same result as missing permissions.
        return if (checkPermissions()) {
            (appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                ?.takeIf { it.isWifiEnabled }
                ?.let { wifiManager ->
                    wifiManager.startScan()
                    // startScan only requests a scan and does not wait for it, so scanResults
                    // holds whatever results the system already has, possibly from an earlier
                    // scan.
                    ModelListWrapper(
                        wifiManager.scanResults?.map { scanResult ->
                            WifiNeighborsModel(
                                scanResult.SSID,
                                scanResult.capabilities,
                                scanResult.frequency.toString(),
                                scanResult.level.toString(),
                            )
                        }
                    )
                } ?: ModelListWrapper(null)
        } else {
            ModelListWrapper(null)
        }
    }

    private fun checkPermissions(): Boolean {
        val permissionsToCheck = listOf(
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
        )
        val disclosures = ApiCore.disclosureMap
        val appContext = MMECore.instance.appContext
        // A missing disclosure map or a missing LOCATION entry counts as allowed, and only an
        // explicit false blocks the scan; beyond that, both Wi-Fi permissions and at least one of
        // coarse or fine location must be granted.
        return if (disclosures?.get(MMEConstants.DISCLOSURES.LOCATION) != false) {
            appContext.permissionsGranted(permissionsToCheck) &&
                    (appContext.permissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    appContext.permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION))
        } else {
            false
        }
    }
}
