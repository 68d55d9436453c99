/*
 * Application objects pair a type string with a payload, and all of them implement
 * IApplicationObject so they can be gathered as one kind and told apart by type. The typed
 * variants fix the data's class, ApplicationObject accepts any data or none, and
 * LogsApplicationObject defaults its type to logs.
 */
package com.belnevio.sse.models.appobjects

import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.models.AndroidMessageDigestContainer
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.UbaData
import com.belnevio.sse.models.appobjectdata.CustomLogAppObjData
import com.belnevio.sse.models.appobjectdata.GdisAppObjData
import com.google.gson.annotations.SerializedName

/**
 * data defaults to null, so an object can carry only its type.
 */
data class ApplicationObject(override val type: String, val data: Any? = null) : IApplicationObject

data class AmdApplicationObject(override val type: String, val data: AndroidMessageDigestContainer) : IApplicationObject

data class CustomApplicationObject(override val type: String, val data: CustomLogAppObjData) : IApplicationObject

data class GdisApplicationObject(override val type: String, val data: GdisAppObjData) : IApplicationObject

data class UbaApplicationObject(override val type: String, val data: UbaData) : IApplicationObject

/** The collected logs: one entry per snapshot's payload key. */
data class LogsApplicationObject(
    val duration: Float,
    @SerializedName("sdk_version") val sdkVersion: String,
    val snapshots: Map<String, ModelListWrapper<*>>,
    @SerializedName("ia_id_3") val gsfId: String?,
    @SerializedName("transaction_id") val transactionId: String?,
    @SerializedName("snapshot_time") val snapshotTime: String,
    override val type: String = "logs",
) : IApplicationObject
