/*
 * Gson-mapped result of a JWT verification, holding 3-D Secure authentication values and error
 * details, each read from the JSON key named in its SerializedName annotation.
 */
package com.drarelio.android.models.json

import com.google.gson.annotations.SerializedName

data class CardinalVerifyJwtResponse(
    @SerializedName("cavv")
    val cavv: String?,
    @SerializedName("cavvAlgorithm")
    val cavvAlgorithm: String?,
    @SerializedName("eciFlag")
    val eciFlag: Int = 0,
    @SerializedName("errorDesc")
    val errorDesc: String?,
    @SerializedName("errorNo")
    val errorNo: Int = 0,
    @SerializedName("merchantReferenceNumber")
    val merchantReferenceNumber: String?,
    @SerializedName("signatureVerification")
    val signatureVerification: String?,
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("threeDSVersion")
    val threeDSVersion: String?,
    @SerializedName("cardBrand")
    val cardBrand: String?,
    @SerializedName("cardBin")
    val cardBin: Int = 0,
    @SerializedName("threeDSServerTransactionId")
    val threeDSServerTransactionId: String?,
    @SerializedName("acstransactionId")
    val acstransactionId: String?,
    @SerializedName("dstransactionId")
    val dstransactionId: String?,
    @SerializedName("paresStatus")
    val paresStatus: String?,
    @SerializedName("ucafindicator")
    val ucafindicator: String?
)
