/*
 * Holds one process instance record as Gson reads it from JSON, with each property taken from the
 * key named in its SerializedName annotation. Every property is nullable and defaults to null, so
 * a key absent from the response leaves that property null.
 */
package com.pritarel.tma.base.models.document_verification

import com.google.gson.annotations.SerializedName

/**
 * The submitted documents sit in the nested results object, and createdAt stays an unparsed
 * string.
 */
data class GetVeriFLYProcessInstanceResponse(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("tenantId")
    val tenantId: String? = null,
    @SerializedName("processDefnId")
    val processDefnId: String? = null,
    @SerializedName("processDefnName")
    val processDefnName: String? = null,
    @SerializedName("processDefnVersion")
    val processDefnVersion: Int? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("elapsedMilliseconds")
    val elapsedMilliseconds: Int? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("statusMapped")
    val statusMapped: String? = null,
    @SerializedName("results")
    val results: Results? = null
)
