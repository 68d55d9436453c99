/*
 * Holds one root detection snapshot as nullable properties. Gson maps each property to the
 * snake_case key named in its SerializedName annotation, and every property defaults to null when
 * left out at construction.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.datacollection.IDataModel

/**
 * DataModel for storing root detection status snapshots.
 *
 * @constructor Create empty root model
 */
data class RootModel(
    @SerializedName("root_status_code")
    val rootStatus: String? = null,
    @SerializedName("root_status_reason_code")
    val rootReasonCode: String? = null,
    @SerializedName("sdk_version")
    val sdkVersion: String? = null,
    @SerializedName("root_version")
    val rootVersion: String? = null,
    @SerializedName("sigfile_version")
    val sigFileVersion: String? = null,
    @SerializedName("root_list")
    val rootList: List<String>? = null,
) : IDataModel<RootModel> {

    /**
     * Returns this same instance, not a copy, which gives IDataModel its RootModel type with no
     * conversion.
     */
    override fun cast(): RootModel {
        return this
    }
}
