/*
 * Holds the fields of a Cardinal verify V1 response, all nullable and defaulting to null, and
 * derives one success flag from three of them.
 */
package com.drarelio.android.models.json

/**
 * Model for the Cardinal verify V1 response.
 */
data class CardinalVerifyV1Response (
    val cavv: String? = null,
    val cavvAlgorithm: String? = null,
    val eciFlag: String? = null,
    val errorDesc: String? = null,
    val errorNo: String? = null,
    val threeDSVersion: String? = null,
    val paresStatus: String?= null,
    val signatureVerification: String? = null,
    val xid: String? = null,
    val cardBrand: String? = null,
    val cardBin: String? = null,
    val threeDSServerTransactionId: String? = null,
    val ucafIndicator: String? = null,
    val acsTransactionId: String? = null,
    val dstransactionId: String? = null,
    val merchantReferenceNumber: String? = null
){
    /**
     * True only when paresStatus and signatureVerification equal "Y" and errorNo equals "0",
     * case-sensitively; a null field gives false, so "Y", "Y", "1" fails.
     */
    val isSuccessful get() = (
        paresStatus.equals("Y") &&
        signatureVerification.equals("Y") &&
        errorNo.equals("0"))
}
