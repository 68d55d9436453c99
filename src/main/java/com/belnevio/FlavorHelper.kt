/*
 * Copies internal malware and root records into snapshot model types, and filters snapshot lists
 * by the user's disclosure choices in ApiCore.disclosureMap. The two converters copy fields one to
 * one and check nothing. handleDisclosures reads that shared map on every call, so the same input
 * can give a different result after the map changes.
 */
package com.belnevio

import com.belnevio.sse.core.api.ApiCore
import com.belnevio.sse.datacollection.snapshots.Snapshots
import com.belnevio.sse.datacollection.snapshots.models.MalwareWithCategory
import com.belnevio.sse.datacollection.snapshots.models.RootModel

@Suppress("unused")
object FlavorHelper {

    val inAuthenticateLogs = listOf(
        MMEConstants.ROOT_INFO_LOG,
        MMEConstants.MALWARE_INFO_LOG,
        MMEConstants.POLLING_GPS_LOG,
        MMEConstants.DEVICE_INFO_LOG
    )

    internal fun getMalwareWithCategory(mc: MalwareCategory): MalwareWithCategory {
        return MalwareWithCategory(
            name = mc.name,
            malwareCategory = mc.malwareCategory,
            malwareSubcategory = mc.malwareSubcategory,
            isDex = mc.isDex
        )
    }

    internal fun getRootModel(rootLog: RootLog): RootModel {
        return RootModel(
            rootLog.rootStatus,
            rootLog.rootReasonCode,
            rootLog.sdkVersion,
            rootLog.rootVersion,
            rootLog.sigFileVersion,
            rootLog.rootList
        )
    }

    /**
     * Returns the input unchanged when no map is set. For each disclosure key that is present with
     * any value other than true, every copy of its mapped snapshots is removed, while absent keys
     * keep theirs. Example: map {LOCATION: false} and input [GPS, APP_INSTALLED_LIST, GPS] give
     * [APP_INSTALLED_LIST].
     */
    internal fun handleDisclosures(snapshots: List<Snapshots>): List<Snapshots> {
        if (ApiCore.disclosureMap == null)
            return snapshots
        val snapshotsToRemove = snapshots.toMutableList()
        for (disclosure in MMEConstants.DISCLOSURES.values()) {
            if (ApiCore.disclosureMap?.containsKey(disclosure) == true && ApiCore.disclosureMap?.get(disclosure) != true) {
                // PHONE_STATE has no snapshot list here, so the else branch skips to the next
                // disclosure and removes nothing.
                val s: List<Snapshots> = when (disclosure) {
                    MMEConstants.DISCLOSURES.INSTALLED_APPS -> listOf(Snapshots.APP_DATA_USAGE, Snapshots.APP_INSTALLED_LIST, Snapshots.MANIFEST_SEVERITY)
                    MMEConstants.DISCLOSURES.LOCATION -> listOf(Snapshots.GPS, Snapshots.GPS_POLLING, Snapshots.SPOOF_HISTORY, Snapshots.WIFI_NEIGHBORS)
                    else -> continue
                }
                snapshotsToRemove.removeAll(s)
            }
        }
        return snapshotsToRemove.toList()
    }
}
