/*
 * Builds a one-element list of telephony data by taking the first record from
 * TelephonyInfoSnapshot and overwriting its network, location and subscriber fields with values
 * read from the TelephonyManager. Each group of fields has its own gate. Cell and area codes and
 * coordinates need location permissions and a LOCATION disclosure not set to false. The subscriber
 * id needs a PHONE_STATE disclosure not set to false. The GSM and CDMA helpers each fetch the
 * manager again, check the phone type and scan all cell info, keeping the last matching cell. A
 * missing manager, a failed check or an exception yields nulls or an empty list rather than an
 * error.
 */
package com.belnevio.sse.datacollection.snapshots

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.PHONE_TYPE_CDMA
import android.telephony.TelephonyManager.PHONE_TYPE_GSM
import androidx.annotation.RequiresPermission
import com.belnevio.MMEConstants.DISCLOSURES
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.api.ApiCore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.datacollection.snapshots.models.TelephonyInfoModel
import com.belnevio.sse.ext.bio
import com.belnevio.sse.ext.permissionsGranted

@SuppressLint("MissingPermission")
object TelephonyInfoSnapshotStl : ISnapshot<ModelListWrapper<TelephonyInfoModel>> {

    /**
     * Passed to permissionsGranted before any cell or coordinate lookup.
     */
    private val locationPermissions = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * getGsmInfo extracts the Cell ID and Lac parameters from the connection
     *
     * @return a [Pair] of either null or the String value of the items
     */
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    private fun getGsmInfo(): Pair<String?, String?> {
        // A service that is missing or is not a TelephonyManager gives a pair of nulls instead of
        // a cast failure.
        val manager =
            MMECore.instance.appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager? ?: return Pair(
                null,
                null
            )
        var cid: Pair<String?, String?> = Pair(null, null)

        if (manager.phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            // Every GSM entry overwrites cid, so with two GSM entries in allCellInfo the last one
            // wins; with none, the pair of nulls stays.
            for (info in manager.allCellInfo) {
                if (info is CellInfoGsm) {
                    cid = Pair(
                        // This is the cell id parameter
                        info.cellIdentity.cid.toString(),
                        info.cellIdentity.lac.toString(),
                    )
                }
            }
        }
        return cid
    }


    /**
     * getCdmaInfo extracts the base station Id and System Id parameters from the connection state
     *
     * @throws SecurityException when the device does not have the associated permissions
     * @return a [Pair] to the extracted base station id and SID or nulls
     */
    private fun getCdmaInfo(): Pair<String?, String?> {
        val manager =
            MMECore.instance.appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager? ?: return Pair(
                null,
                null
            )
        var cid: Pair<String?, String?> = Pair(null, null)

        // Only a CDMA phone type is scanned; on any other type the pair of nulls is returned.
        if (manager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            for (info in manager.allCellInfo) {
                if (info is CellInfoCdma) {
                    cid = Pair(
                        info.cellIdentity.basestationId.toString(),
                        info.cellIdentity.systemId.toString()
                    )
                }
            }
        }
        return cid
    }

    /**
     * Runs the same scan as getCdmaInfo but takes latitude first and longitude second. getLatLon
     * calls it for every phone type, so a GSM phone gets nulls here.
     */
    private fun getCdmaLocation(): Pair<String?, String?> {
        val manager =
            MMECore.instance.appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                ?: return Pair(null, null)
        var gps: Pair<String?, String?> = Pair(null, null)

        if (manager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            for (info in manager.allCellInfo) {
                if (info is CellInfoCdma) {
                    gps = Pair(
                        info.cellIdentity.latitude.toString(),
                        info.cellIdentity.longitude.toString()
                    )
                }
            }
        }
        return gps
    }

    /**
     * getCellAndAreaCode extracts the cellid and areacode from the telephony manager
     *  connection state
     *
     * @return a [Pair] with the information
     */
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    private fun getCellAndAreaCode(manager: TelephonyManager): Pair<String?, String?> {

        // Defaulting to true until we hear otherwise
        var nullify = true
        // A null map or a missing LOCATION key leaves nullify true; only an explicit false turns
        // it off.
        val disclosures = ApiCore.disclosureMap
        if (disclosures != null) {
            if(disclosures[DISCLOSURES.LOCATION] == false) {
                nullify = false
            }
        }

        // Either a failed permission check or a LOCATION disclosure of false returns nulls before
        // any cell info is read.
        if(!permissionsGranted(MMECore.instance.appContext, locationPermissions) || !nullify) {
            return Pair(null, null)
        }
        // The phone type is checked here and again inside each helper, which reads its own
        // manager.
        return when (manager.phoneType) {
            // Process GSM data
            PHONE_TYPE_GSM -> getGsmInfo()

            // Process CDMA data
            PHONE_TYPE_CDMA -> getCdmaInfo()

            // Unknown / None
            else -> Pair(null, null)
        }
    }

    private fun getLatLon(): Pair<String?, String?> {
        // Defaulting to true until we hear otherwise
        var nullify = true
        val disclosures = ApiCore.disclosureMap
        if (disclosures != null) {
            if(disclosures[DISCLOSURES.LOCATION] == false) {
                nullify = false
            }
        }

        // Uses the same gate as getCellAndAreaCode; coordinates can only come from CDMA cells.
        if(permissionsGranted(MMECore.instance.appContext, locationPermissions) && nullify) {
            return getCdmaLocation()
        }
        return Pair(null, null)
    }


    override fun getSnapshotType() = Snapshots.TELEPHONY_INFO

    @RequiresPermission("android.permission.READ_PHONE_STATE")
    override fun capture(): ModelListWrapper<TelephonyInfoModel> {
        // If there is no first record, the copy below is null and the result is an empty list.
        val snapshot = TelephonyInfoSnapshot.capture().firstOrNull()
        val appContext = MMECore.instance.appContext
        var model: TelephonyInfoModel? = null
        try {
            val manager =
                appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (manager != null) {

                //Pair 1 is cellid, Pair2 is area code
                val cid = getCellAndAreaCode(manager)
                // first holds latitude and second holds longitude, as built by getCdmaLocation.
                val LatLon = getLatLon()

                // Default to true unless we hear otherwise
                var subscriberId: String? = null
                var nullify = true
                // This check is independent of the LOCATION check, so the subscriber id can be
                // present while cell data and coordinates are null, and the reverse.
                val disclosures = ApiCore.disclosureMap
                if (disclosures != null) {
                    if (disclosures[DISCLOSURES.PHONE_STATE] == false) {
                        nullify = false
                    }
                }

                if(nullify) {
                    // An exception here only clears subscriberId; the other fields are still
                    // filled.
                    subscriberId = try {
                        manager.subscriberId
                    } catch (_: PackageManager.NameNotFoundException) {
                        null
                    } catch (_: java.lang.Exception) {
                        null
                    }
                }

                // Keeps every other field of the first TelephonyInfoSnapshot record. cid.first and
                // cid.second are stored exactly as returned.
                model = snapshot?.copy(
                    networkMCC = cid.first,
                    networkMNC = cid.second,
                    gpsLongitude = LatLon.second,
                    gpsLatitude = LatLon.first,
                    subscriberId = subscriberId
                )
            }
        } catch (e: Exception) {
            // The error goes to bio and model stays null, so a failure before the copy returns an
            // empty list.
            bio(e)
        }
        return ModelListWrapper(
            model?.let {
                listOf(
                    it
                )
            } ?: emptyList())
    }
}
