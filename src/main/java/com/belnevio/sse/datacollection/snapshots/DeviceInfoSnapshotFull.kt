package com.belnevio.sse.datacollection.snapshots

import android.Manifest
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

import com.belnevio.MMEConstants
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.api.ApiCore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.DeviceInfoModel
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.ext.bio
import com.belnevio.sse.ext.permissionGranted

/**
 * Adds phone numbers to DeviceInfoSnapshot's model. If the base capture is empty, the result is
 * empty too.
 */
internal object DeviceInfoSnapshotFull : ISnapshot<ModelListWrapper<DeviceInfoModel>> {
    override fun getSnapshotType() = Snapshots.DEVICE_INFO

    override fun capture(): ModelListWrapper<DeviceInfoModel> =
        ModelListWrapper<DeviceInfoModel>(mutableListOf<DeviceInfoModel>().apply {
            // Only the first base model is kept, copied with the phone fields filled in.
            DeviceInfoSnapshot.capture().let { dev ->
                if (!dev.isEmpty()) {
                    dev[0].let { dI ->
                        getDeviceInfo().let {
                            add(
                                dI.copy(
                                    phoneNumber = it.first,
                                    secondaryPhoneNumber = it.second
                                )
                            )
                        }
                    }
                }
            }
        })

    /**
     * Retrieves the primary and secondary phone numbers if the device supports dual SIMs.
     *
     * @return A pair containing the primary phone number and an optional secondary phone number.
     * If only one SIM card is present, the second element will be null.
     */
    private fun getDeviceInfo(): Pair<String?, String?> {
        // A null map or a missing PHONE_STATE entry counts as permitted.
        val disclosurePermitted = ApiCore.disclosureMap
            ?.get(MMEConstants.DISCLOSURES.PHONE_STATE) ?: true// if disclosure not set assume enabled

        if( ( MMECore.instance.appContext.permissionGranted(
                Manifest.permission.READ_PHONE_STATE
            ) ) && disclosurePermitted ) {
            try {
                val subscriptionInfo = getNumbersFromSubscription()

                // Subscription numbers take priority. Telephony is tried only when there are no
                // active subscriptions or the service is missing.
                if( subscriptionInfo != null ) return subscriptionInfo

                return getNumbersFromTelephony()
            } catch( e: Exception ) { e.bio() }
        }
        return Pair(null, null)
    }

    private fun getNumbersFromSubscription(): Pair<String?, String?>? {
        //use this API to get subscription info(SIM)
        val manager = MMECore.instance.appContext
            .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
        val list = manager?.activeSubscriptionInfoList
        // A null list covers both a missing service and having no SIMs.
        if (list.isNullOrEmpty()) return null

        return Pair(
            list[0].number,
            list.getOrNull(1)?.number
        )
    }


    /**
     * Retrieves the phone number of the device using the TelephonyManager.
     *
     * @return A pair containing the phone number and null for the secondary item.
     */
    @Suppress("DEPRECATION")
    private fun getNumbersFromTelephony(): Pair<String?, String?> {
            val context = MMECore.instance.appContext
            // From API 26, line1Number also needs READ_PHONE_NUMBERS. Without it, no lookup is
            // attempted.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.permissionGranted(
                    Manifest.permission.READ_PHONE_NUMBERS
                ))
            ) return Pair(null, null)
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            return Pair(manager?.line1Number, null)
    }
}
