/*
 * Describes a change from one version to another as application object data; the target version
 * may be left null.
 */
package com.belnevio.sse.models.appobjectdata

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IAppObjectData

data class DeltaAppObjData(
    override var type: String?,
    @SerializedName("from_version") val fromVersion: String,
    @SerializedName("to_version") val toVersion: String? = null
) : IAppObjectData
