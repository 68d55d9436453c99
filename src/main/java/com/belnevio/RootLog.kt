package com.belnevio

/**
 * The outcome of a root check: status (e.g. DEVICE_ROOTED), the reason code, the versions of the
 * SDK, the check and its signature file, and the findings.
 */
data class RootLog(
    val rootStatus: String?,
    val rootReasonCode: String?,
    val sdkVersion: String?,
    val rootVersion: String?,
    val sigFileVersion: String?,
    val rootList: List<String>?
)
