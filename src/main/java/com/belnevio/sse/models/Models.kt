package com.belnevio.sse.models

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.Date

/** An object of a payload's application_object list. */
interface IApplicationObject {
    val type: String
}

/** The data part of an application object that names its own type. */
interface IAppObjectData {
    val type: String?
}

data class NameValuePair(val name: String, val value: String)

/** The log types that the server has switched off. */
data class DisabledLogs(@SerializedName("disabled_logs") val disabledLogs: List<String>)

open class Metadata(
    @SerializedName("sdk_id") val sdkId: String,
    @SerializedName("emulator_score") val emulatorScore: Int,
    @SerializedName("emulator_name") val emulatorName: String?,
    @SerializedName("sdk_version") val sdkVersion: String,
    @SerializedName("local_ids") val localIds: Array<NameValuePair>,
    @SerializedName("system_info") val systemInfo: Array<NameValuePair>,
    @SerializedName("transaction_id") val transactionId: String?,
    @SerializedName("disabled_logs") val disabledLogs: DisabledLogs?,
    @SerializedName("local_log_config") val localLogConfig: List<String>?,
    val stats: Map<String, Int>,
)

/** Metadata of an SDK that was given a SKU. */
class MetadataWithSku(
    val sku: String,
    sdkId: String,
    emulatorScore: Int,
    emulatorName: String?,
    sdkVersion: String,
    localIds: Array<NameValuePair>,
    systemInfo: Array<NameValuePair>,
    transactionId: String?,
    disabledLogs: DisabledLogs?,
    localLogConfig: List<String>?,
    stats: Map<String, Int>,
) : Metadata(sdkId, emulatorScore, emulatorName, sdkVersion, localIds, systemInfo, transactionId, disabledLogs, localLogConfig, stats)

/** The clear body of a payload: its application objects and metadata. */
data class OpaqueObject(
    @SerializedName("application_object") val _applicationObject: List<IApplicationObject>,
    @SerializedName("metadata") val _metadata: Metadata,
)

/** A message id ("<version>.<id>") and its send time (yyyy-MM-dd'T'HH:mm:ss'Z', UTC). */
data class HeaderDataAntiReplay(
    @SerializedName("message_id") val messageId: String,
    val time: String,
)

/** A message id seen before, with its send time in ms, for replay detection. */
data class AntiReplay(val messageId: String, val messageTs: Long)

data class HeaderDataCrypto(
    @SerializedName("signing_pub_keys") val signingPubKeys: Array<String>,
    @SerializedName("encryptor_pub_key") val encryptorPubKey: String,
    @SerializedName("wrapped_sym_enc_key") val wrappedSymEnckey: String?,
    val iv: String,
    @SerializedName("body_md") val bodyMd: String,
    @SerializedName("broadcast_message") val broadcastMessage: Boolean = false,
    @SerializedName("broadcast_key") val broadcastKey: String? = null,
)

data class HeaderData(
    @SerializedName("anti_replay") val headerDataAntiReplay: HeaderDataAntiReplay,
    @SerializedName("crypto") val headerDataCrypto: HeaderDataCrypto,
)

/** The Base64 header data, the Base64 SHA-256 of it (the signed digest) and the gzip flag of the body. */
class PayloadHeader(val data: String, val digest: String, gzipSupport: Boolean = false) {
    val gzip: Boolean = gzipSupport
}

/** The RSA signature over the header digest, Base64. */
data class PayloadIntegrity(val signature: String)

/** The envelope sent to and received from the server. */
data class Payload(
    @SerializedName("encryptedBody") val encryptedBody: String,
    val header: PayloadHeader,
    val integrity: PayloadIntegrity,
)

/** The server's keys: the key its messages are signed with, the key the SDK encrypts to. */
data class ServerKeys(
    @SerializedName("signing_pub_key") val signingPubKey: String,
    @SerializedName("encryption_pub_key") val encryptionPubKey: String? = null,
)

/** A decrypted, verified server message. */
data class Response(@SerializedName("application_object") val applicationObject: List<JsonObject>? = null)

data class UbaData(val uba: JsonElement)

data class EmulatorData(val emulatorScore: Int, val emulatorName: String?)

data class AndroidMessageDigest(
    @SerializedName("package_name") val packageName: String,
    val version: String,
    val checksum: List<String>,
)

data class AndroidMessageDigestContainer(@SerializedName("android_message_digest") val androidMessageDigest: List<AndroidMessageDigest>)

/** One biometric prompt outcome and when it happened. */
data class BiometricResult(val result: String, val date: String)

/** The access a white-box source was given, and under which policies. */
data class WhiteBoxPolicyLog(
    val filename: String,
    var accessStatus: String,
    val policies: List<String>,
)

/** One sample of the accelerometer (m/s²) and the gyroscope (rad/s). */
data class AccelerometerData(
    val accelerometerX: Double?,
    val accelerometerY: Double?,
    val accelerometerZ: Double?,
    val gyroscopeX: Double?,
    val gyroscopeY: Double?,
    val gyroscopeZ: Double?,
    val time: Date = Date(),
)
