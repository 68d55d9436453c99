/*
 * Plain Gson data holders: RegistrationAppObjData carries the device and SDK state sent at
 * registration, and SigFileAppObjData names the signature file being requested.
 */
package com.belnevio.sse.models.appobjectdata

import com.belnevio.sse.models.NameValuePair
import com.google.gson.annotations.SerializedName

data class RegistrationAppObjData(
    @SerializedName("os_idis_enabled") val osIdisEnabled: Boolean,
    @SerializedName("integrity_verification_enabled") val integrityVerificationEnabled: Boolean,
    val encryptor_pub_key: String,
    @SerializedName("verifier_pub_key") val verifierPubKey: String,
    @SerializedName("account_guid") val accountGuid: String?,
    @SerializedName("sdk_version") val sdkVersion: String,
    @SerializedName("device_id") val deviceId: String,
    val gsfid: String?,
    @SerializedName("sdk_initialized") val sdkInitialized: Boolean,
    @SerializedName("local_uids") val localUIDs: Array<NameValuePair>,
)

/** Asks for a signature file (malware, root, log_config), at a version when one is named. */
data class SigFileAppObjData(val resource: String, val version: String?)
