/*
 * Checks a source name against a list of whitebox policies and keeps the outcomes as a JSON list
 * in the grey color box under the key "WHITE_BOX_POLICY". handlePolicies runs validatePolicy for
 * each distinct policy at the same time on the IO dispatcher. If none of them throws, it records
 * the caller's access status through updateWhiteBoxPolicyLog. A failed check records the
 * "disallowed" status itself and then throws InMobileException, which ends handlePolicies. Every
 * log update reads, changes and rewrites the whole stored list.
 */
package com.belnevio.sse.utilities

import android.Manifest
import com.google.gson.reflect.TypeToken
import com.belnevio.InMobileException
import com.belnevio.MMEUtilities
import com.belnevio.WhiteboxPolicy
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.api.getRootDetectionState
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.ext.toSha256Hex
import com.belnevio.sse.models.WhiteBoxPolicyLog
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

object WhiteBoxUtil {
    /**
     * Private because only validatePolicy writes it, when a check fails. The other statuses are
     * public so callers can pass them in.
     */
    private const val ACCESS_STATUS_DISALLOWED = "disallowed"
    const val ACCESS_STATUS_ALLOWED = "allowed"
    const val ACCESS_STATUS_UNREAD = "unread"
    const val ACCESS_STATUS_REMOVED = "removed"

    /**
     * Returns name unchanged when policies is null or empty. Otherwise it returns name followed by
     * the SHA-256 hex of the policy values joined in order. For example, name "a" with values
     * "X","Y" gives "a" + sha256("XY"), while "Y","X" gives a different hash.
     */
    suspend fun handlePolicies(
        name: String,
        accessStatus: String,
        policies: Array<WhiteboxPolicy?>?,
    ): String {
        if (policies == null || policies.isEmpty()) {
            return name
        } else {
            val concatPolicies = StringBuilder()
            val policiesNames = mutableListOf<String>()
            for (policy in policies) {
                // A null entry adds an empty string to both the hash input and the name list, so
                // it still counts in policiesNames.
                val policyName = policy?.value ?: ""
                concatPolicies.append(policyName)
                policiesNames.add(policyName)
            }

            val hash = concatPolicies.toString().toSha256Hex()
            val policyName =
                StringBuilder(name).append(hash)
                    .toString()

            // validate each distinct policy in parallel
            coroutineScope {
                val workers = mutableListOf<Deferred<Unit>>()
                // distinct() means a policy listed twice is validated once. A null entry is still
                // passed on and falls to the empty else branch.
                policies.distinct().forEach { policy ->
                    workers.add(async(Dispatchers.IO) {
                        validatePolicy(policy, name, policiesNames)
                    })
                }
                // If any validation throws, coroutineScope cancels the other workers and rethrows.
                // The log update and return below are then skipped, leaving the "disallowed" entry
                // the failing policy wrote.
                workers.awaitAll()
            }

            //only update the policy if the list of policies is not empty
            if (policiesNames.isNotEmpty()) {
                updateWhiteBoxPolicyLog(
                    name,
                    accessStatus,
                    policiesNames,
                )
            }
            return policyName
        }
    }

    /**
     * Updates the [WhiteBoxPolicyLog] values using sourceName, accessStatus, and policies.
     */
    private suspend fun updateWhiteBoxPolicyLog(
        sourceName: String,
        accessStatus: String,
        policies: MutableList<String>,
    ) {
        // This entry is only appended when no stored entry matches both sourceName and policies.
        val whiteBoxPolicyLog = WhiteBoxPolicyLog(sourceName, accessStatus, policies)
        var exists = false

        val whiteBoxPolicyLogType = object : TypeToken<List<WhiteBoxPolicyLog>>() {}.type

        // The first write stores a one-element list. Later calls take the merge path below.
        if (!MMECore.instance.storage.exists(
                ColorBoxes.COLORBOX_GREY,
                "WHITE_BOX_POLICY",
            )
        ) {
            val jsonString = MMECore.instance
                .serializer.serialize(mutableListOf(whiteBoxPolicyLog))

            MMECore.instance.storage.putString(
                ColorBoxes.COLORBOX_GREY,
                "WHITE_BOX_POLICY",
                jsonString,
            )
        } else {
            // check if entry already exists
            val jsonString = MMECore.instance.storage.getString(
                ColorBoxes.COLORBOX_GREY,
                "WHITE_BOX_POLICY",
            )

            // The exists check above is relied on to make getString non-null. A null here throws
            // NullPointerException from the !! operator.
            val policiesLogList: List<WhiteBoxPolicyLog> = MMECore.instance
                .serializer.deserialize(
                    jsonString!!,
                    whiteBoxPolicyLogType
                )

            //handle removal of entry
            val listCopy = policiesLogList.toMutableList()

            // The loop walks the original list while removals go to the copy, so the list being
            // iterated is never modified. The copy holds the same objects, so a status changed
            // here shows in the copy too.
            for (policyLog in policiesLogList) {
                // A match needs the same filename and a policies value equal by ==. Every matching
                // entry is handled, not just the first.
                if (policyLog.filename == sourceName && policyLog.policies == policies) {
                    exists = true
                    // A matched entry already marked "removed" is dropped whatever the new status
                    // is. Because exists is now true, no new entry replaces it. For example, a
                    // stored ("f", removed, [GPS]) followed by a call with ("f", allowed, [GPS])
                    // leaves no entry for "f".
                    if (ACCESS_STATUS_REMOVED == policyLog.accessStatus) {
                        listCopy.remove(policyLog)
                    } else {
                        policyLog.accessStatus = accessStatus
                    }
                }
            }

            if (!exists) {
                listCopy.add(whiteBoxPolicyLog)
            }

            val finalJsonString = MMECore.instance
                .serializer.serialize(listCopy)
            MMECore.instance.storage.putString(
                ColorBoxes.COLORBOX_GREY,
                "WHITE_BOX_POLICY",
                finalJsonString,
            )
        }
    }

    /**
     * Returns normally when the check passes or the policy has no branch here. The full
     * policiesNames list is logged on failure, so the "disallowed" entry is keyed to the whole
     * policy set, not the single failing policy.
     */
    private suspend fun validatePolicy(
        whiteboxPolicy: WhiteboxPolicy?,
        sourceName: String,
        policiesNames: MutableList<String>,
    ) {
        when (whiteboxPolicy) {
            WhiteboxPolicy.GPS -> {
                // Permission is checked before the GPS setting. Both failures throw the same code,
                // "25264".
                if (!MMEUtilities.isPermissionEnabled(
                        MMECore.instance.appContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    updateWhiteBoxPolicyLog(
                        sourceName, ACCESS_STATUS_DISALLOWED, policiesNames)
                    throw InMobileException(
                        "GPS_DISABLED",
                        "25264",
                        "GPS permission is disabled"
                    )
                }

                if (!MMEUtilities.isGPSEnabled(
                        MMECore.instance.appContext
                    )
                ) {
                    updateWhiteBoxPolicyLog(
                        sourceName, ACCESS_STATUS_DISALLOWED, policiesNames)
                    throw InMobileException(
                        "GPS_DISABLED",
                        "25264",
                        "GPS permission is disabled"
                    )
                }
            }

            WhiteboxPolicy.WIFI -> {
                if (!MMEUtilities.isWifiEnabled(
                        MMECore.instance.appContext
                    )
                ) {
                    updateWhiteBoxPolicyLog(
                        sourceName, ACCESS_STATUS_DISALLOWED, policiesNames)
                    throw InMobileException(
                        "WIFI_DISABLED",
                        "25265",
                        "Wifi permission is disabled"
                    )
                }
            }

            WhiteboxPolicy.ROOT -> {
                // ROOT passes false, while ROOT_HIDDEN passes true. Both policies fail on
                // "DEVICE_ROOTED" and on "DEVICE_ROOTED_WITH_CLOAK".
                val rootState = MMECore.instance.api.getRootDetectionState(false)
                if ("DEVICE_ROOTED" == rootState.rootStatus) {
                    updateWhiteBoxPolicyLog(
                        sourceName, ACCESS_STATUS_DISALLOWED, policiesNames)
                    throw InMobileException("DEVICE_ROOTED", "25261", "Device is rooted")
                } else if ("DEVICE_ROOTED_WITH_CLOAK" == rootState.rootStatus) {
                    updateWhiteBoxPolicyLog(
                        sourceName, ACCESS_STATUS_DISALLOWED, policiesNames)
                    throw InMobileException("DEVICE_ROOTED", "25261", "Device is rooted")
                }
            }

            WhiteboxPolicy.ROOT_HIDDEN -> {
                val rootState = MMECore.instance.api.getRootDetectionState(true)
                if ("DEVICE_ROOTED" == rootState.rootStatus) {
                    updateWhiteBoxPolicyLog(
                        sourceName, ACCESS_STATUS_DISALLOWED, policiesNames)
                    throw InMobileException("DEVICE_ROOTED", "25261", "Device is rooted")
                } else if ("DEVICE_ROOTED_WITH_CLOAK" == rootState.rootStatus) {
                    updateWhiteBoxPolicyLog(
                        sourceName, ACCESS_STATUS_DISALLOWED, policiesNames)
                    throw InMobileException("DEVICE_ROOTED", "25261", "Device is rooted")
                }
            }

            // ROOTCLOAK fails on "ROOT_CLOAKER_DETECTED" or "DEVICE_ROOTED_WITH_CLOAK". A plain
            // "DEVICE_ROOTED" status passes this policy.
            WhiteboxPolicy.ROOTCLOAK -> {
                val rootState = MMECore.instance.api.getRootDetectionState(false)
                if ("ROOT_CLOAKER_DETECTED" == rootState.rootStatus) {
                    updateWhiteBoxPolicyLog(
                        sourceName, ACCESS_STATUS_DISALLOWED, policiesNames)
                    throw InMobileException(
                        "ROOT_CLOAKER_DETECTED",
                        "25262",
                        "Device root is cloaked"
                    )
                } else  if ("DEVICE_ROOTED_WITH_CLOAK" == rootState.rootStatus) {
                    updateWhiteBoxPolicyLog(
                        sourceName, ACCESS_STATUS_DISALLOWED, policiesNames)
                    throw InMobileException(
                        "ROOT_CLOAKER_DETECTED",
                        "25262",
                        "Device root is cloaked"
                    )
                }
            }

            WhiteboxPolicy.MALWARE -> {
                // Only the exact status "MALWARE_FOUND" fails. Any other value passes.
                val malwareState = MMECore.instance.api.getMalwareDetectionState()
                if ("MALWARE_FOUND" == malwareState.malwareStatus) {
                    updateWhiteBoxPolicyLog(
                        sourceName, ACCESS_STATUS_DISALLOWED, policiesNames)
                    throw InMobileException(
                        "MALWARE_FOUND",
                        "25263",
                        "Malware found on the device"
                    )
                }
            }

            else -> {}
        }
    }
}
