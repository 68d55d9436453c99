/*
 * Holds three optional text fields that Gson maps to snake_case JSON keys; each defaults to null
 * when omitted.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName

data class DeviceAccessModel(
    @SerializedName("fp_status") val fpStatus: String? = null,
    @SerializedName("fp_checked_at") val fpCheckedAt: String? = null,
    @SerializedName("fp_set_changed") val fpSetChanged: String? = null,
)
