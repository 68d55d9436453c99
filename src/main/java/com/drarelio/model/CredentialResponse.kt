/*
 * Carries a transaction result as thirteen nullable strings, so any may be absent; data-class
 * equality compares all thirteen.
 */
package com.drarelio.model

data class CredentialResponse(
    val DSTransactionId: String?,
    val TransactionId: String?,
    val Payload: String?,
    val ErrorNo: String?,
    val ErrorDesc: String?,
    val ThreeDSVersion: String?,
    val PAResStatus: String?,
    val Enrolled: String?,
    val EciFlag: String?,
    val OrderId: String?,
    val SignatureVerification: String?,
    val CardBrand: String?,
    val CardBin: String?,
)
