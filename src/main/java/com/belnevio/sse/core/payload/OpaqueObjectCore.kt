/*
 * Builds the request payloads the SDK sends to its server and opens and checks the encrypted
 * responses that come back. The public generate methods each assemble one or more application
 * objects, such as a registration, collected snapshot logs with an optional app digest,
 * signature-file requests, user-behaviour data or enrollment updates, and pass them to a
 * generatePayload overload that receives this core. handlePayload goes the other way: it parses
 * the JSON envelope, obtains an AES key, decrypts and optionally gunzips the body, and then has
 * validatePayload check the signature, the body digest and replay. Secure storage is shared state,
 * holding the server signing key, the replay list and threshold, and the gzip flag. Registration
 * and handlePayload use the same RSA alias, "SDK_RSA_KEYS", which links the public key sent at
 * registration to the private key that later unwraps response keys.
 */
package com.belnevio.sse.core.payload

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.belnevio.FlavorHelper
import com.belnevio.InMobileException
import com.belnevio.errorIM
import com.belnevio.sse.InMobileResult
import com.belnevio.sse.core.api.Entitlements
import com.belnevio.sse.core.api.EntitlementsService
import com.belnevio.sse.core.crypto.ICrypto
import com.belnevio.sse.core.crypto.RsaKeyPair
import com.belnevio.sse.core.ids.DeviceIdRepository
import com.belnevio.sse.core.ids.IDs
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.core.storage.SecurePreferencesImpl
import com.belnevio.sse.datacollection.snapshots.Snapshots
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.ext.base64Decode
import com.belnevio.sse.ext.base64Encode
import com.belnevio.sse.ext.bio
import com.belnevio.sse.ext.sha256
import com.belnevio.sse.ext.toHex
import com.belnevio.sse.logging.Bio
import com.belnevio.sse.models.AndroidMessageDigest
import com.belnevio.sse.models.AndroidMessageDigestContainer
import com.belnevio.sse.models.AntiReplay
import com.belnevio.sse.models.DisabledLogs
import com.belnevio.sse.models.HeaderData
import com.belnevio.sse.models.HeaderDataAntiReplay
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.Metadata
import com.belnevio.sse.models.MetadataWithSku
import com.belnevio.sse.models.NameValuePair
import com.belnevio.sse.models.Payload
import com.belnevio.sse.models.Response
import com.belnevio.sse.models.ServerKeys
import com.belnevio.sse.models.UbaData
import com.belnevio.sse.models.appobjectdata.CustomLogAppObjData
import com.belnevio.sse.models.appobjectdata.DeltaAppObjData
import com.belnevio.sse.models.appobjectdata.InAuthenticateAppObjData
import com.belnevio.sse.models.appobjectdata.InAuthenticatePendingMessageAppObjData
import com.belnevio.sse.models.appobjectdata.InAuthenticateUniqueID
import com.belnevio.sse.models.appobjectdata.RegistrationAppObjData
import com.belnevio.sse.models.appobjectdata.SigFileAppObjData
import com.belnevio.sse.models.appobjects.AmdApplicationObject
import com.belnevio.sse.models.appobjects.ApplicationObject
import com.belnevio.sse.models.appobjects.CustomApplicationObject
import com.belnevio.sse.models.appobjects.LogsApplicationObject
import com.belnevio.sse.models.appobjects.UbaApplicationObject
import com.belnevio.sse.serialization.JsonSerializationService
import com.belnevio.sse.utilities.ApiStats
import com.belnevio.sse.utilities.OperatingSystemInfo
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Type
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * @suppress
 */
class OpaqueObjectCore(
    internal val context: Context,
    internal val crypto: ICrypto,
    internal val serializer: JsonSerializationService,
    internal val storage: SecurePreferencesImpl,
    internal val ids: DeviceIdRepository,
    internal val entitlementsService: EntitlementsService
) {

    /**
     * DATE_FORMAT writes a literal Z, so runReplayDetection sets the parser to UTC itself. The
     * replay threshold is in milliseconds, and 43,200,000 ms is 12 hours. A messageId version
     * below REPLAY_DETECTION_VERSION is rejected.
     */
    companion object {
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        private const val REPLAY_DETECTION_DEFAULT_THRESHOLD = 43200000
        private const val REPLAY_DETECTION_VERSION = 0
        /**
         * Any "-SNAPSHOT" suffix is removed, so only the plain SDK version string goes into
         * metadata, log and registration objects.
         */
        private val sdkVersion = "Android-MME-10.5.0".replace("-SNAPSHOT", "")
    }

    internal fun generateAndroidMessageDigestAppObj(): IApplicationObject {
        val packageName = context.packageName
        // On API 28 and above, the long version code is read because the int versionCode field is
        // deprecated there. Any failure leaves the version null, which the check below turns into
        // error 25294.
        val version: String? = try {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                packageInfo.longVersionCode.toString()
            else
                packageInfo.versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } catch (e: Exception) {
            e.bio()
            null
        }

        if (version.isNullOrEmpty())
            throw InMobileException(
                "ERROR_GENERATING_OBJECT",
                "25294",
                "Failed to parse collection payload"
            )

        // Checksum
        val sourceDir: String? = try {
            context.applicationInfo.sourceDir
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } catch (e: Exception) {
            e.bio()
            null
        }

        // The checksum is the hex SHA-256 of the installed APK file at sourceDir. If the file does
        // not exist the hash is an empty string; if reading or hashing throws, it is null.
        val hash: String? = sourceDir?.let { dir ->
            try {
                val file = File(dir)
                if (file.exists()) file.readBytes().sha256().toHex() else ""
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } catch (e: Exception) {
                e.bio()
                null
            }
        }

        // A null hash gives an empty checksum list, while any non-null hash, including the empty
        // string, gives a one-element list.
        val checksum = hash
            ?.let { listOf(it) }
            ?: emptyList()

        val androidMessageDigest: List<AndroidMessageDigest> = listOf(
            AndroidMessageDigest(
                packageName, version, checksum
            )
        )

        return AmdApplicationObject(
            "android_message_digest", AndroidMessageDigestContainer(
                androidMessageDigest
            )
        )
    }

    /**
     * Creates a 16-character token drawn from 62 letters and digits. Each random byte is masked to
     * the range 0..255 and reduced modulo 62 to pick a character; for example, the byte -1 becomes
     * 255, and 255 % 62 = 7 selects 'h'.
     */
    internal fun getRandomString(): String {
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        val random =
            SecureRandom() // SecureRandom class uses a cryptographic random number generator (RNG).
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return bytes.indices
            .map { i -> chars[(bytes[i].toInt() and 0xFF) % chars.size] }
            .joinToString("")
    }

    /*
     * GZIP data
     */
    internal fun gzipCompress(data: ByteArray): ByteArray {
        // The GZIP stream is closed by its use block before toByteArray runs, which flushes the
        // compressed data and writes the gzip trailer. Reading the buffer inside that block would
        // give truncated output. Any failure is logged and reported as error 8003.
        try {
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                GZIPOutputStream(byteArrayOutputStream).use { gzipOutputStream ->
                    gzipOutputStream.write(data, 0, data.size)
                }
                return byteArrayOutputStream.toByteArray()
            }
        } catch (e: Exception) {
            Bio.e("GZIP_COMPRESS_ERROR", e)
            throw InMobileException("ERROR_GENERATING_OBJECT", "8003", "Failed to generate payload")
        }
    }

    /*
     * GUNZIP data
     */
    private fun gzipDecompress(data: ByteArray): ByteArray {
        // Reads the decompressed stream in 1024-byte chunks until read returns -1. Corrupt or
        // non-gzip input is logged and reported as error 8004.
        try {
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                GZIPInputStream(ByteArrayInputStream(data)).use { gzipInputStream ->
                    val buffer = ByteArray(1024)
                    var len: Int
                    while (gzipInputStream.read(buffer).also { len = it } != -1) {
                        byteArrayOutputStream.write(buffer, 0, len)
                    }
                }
                return byteArrayOutputStream.toByteArray()
            }
        } catch (e: Exception) {
            Bio.e("GZIP_DECOMPRESS_ERROR", e)
            throw InMobileException("INVALID_OPAQUE_OBJECT", "8004", "Failed to handle payload")
        }
    }

    /**
     * Rejects a response whose messageId version is too low, whose timestamp is older than the
     * threshold, or whose random part is already in the stored list. It then saves a trimmed list
     * that includes this message.
     */
    private fun runReplayDetection(antiReplayObj: HeaderDataAntiReplay) {
        try {
            val replayListType: Type = object : TypeToken<ArrayDeque<AntiReplay>>() {}.type
            // The messageId is expected to look like "version.random"; for example, "0.k3f9" gives
            // version 0 and random part "k3f9". An id without a dot makes split[1] throw, and that
            // failure ends up as error 8008 through the catch below.
            val split: List<String> = antiReplayObj.messageId.split(".")
            val replayVer = split[0].toInt()
            val rand = split[1]
            if (replayVer < REPLAY_DETECTION_VERSION) errorIM("INVALID_OPAQUE_OBJECT", "8005", "Message version outdated")
            // A stored threshold overrides the 12-hour default. A stored value that is not a
            // number makes toInt throw, which also leads to 8008.
            val replayThreshold =
                storage.getString(
                    ColorBoxes.COLORBOX_BLACK,
                    "replayDetectionThreshold"
                ).let { if (it != null) it.toInt() else REPLAY_DETECTION_DEFAULT_THRESHOLD }
            val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val date = dateFormat.parse(antiReplayObj.time)
            // If parsing gives a null date, ts falls back to 0. The age now - ts is then huge, so
            // the message is treated as expired.
            val ts = date?.time ?: 0L
            val now = System.currentTimeMillis()
            // The comparison is inclusive: a message exactly threshold milliseconds old counts as
            // expired.
            if (now - ts >= replayThreshold) errorIM(
                "INVALID_OPAQUE_OBJECT",
                "8006",
                "Message expired"
            )
            // The stored list is kept in insertion order. When nothing is stored, an empty list is
            // used, so a first message always passes the duplicate check.
            val replayList: Iterable<AntiReplay> =
                storage.getString(
                    ColorBoxes.COLORBOX_BLACK,
                    "replayDetectionList"
                ).let { it?.let { t -> serializer.deserialize<ArrayDeque<AntiReplay>>(t, replayListType) } ?: emptyList() }
            replayList.forEach { if (it.messageId == rand) errorIM("INVALID_OPAQUE_OBJECT", "8007", "Duplicate message ID") }
            val filteredReplayList = mutableListOf<AntiReplay>()
            var foundRecent = false
            // Entries are dropped from the front only until the first one younger than the
            // threshold is found. Every entry after it is kept whatever its age. With a 12h
            // threshold and stored ages of 20h, 13h, 2h and 1h, the 20h and 13h entries go and the
            // other two stay.
            replayList.forEach { entry ->
                if (foundRecent) {
                    filteredReplayList.add(entry)
                } else if (now - entry.messageTs < replayThreshold) {
                    filteredReplayList.add(entry)
                    foundRecent = true
                }
            }
            // The new entry records the message's own timestamp rather than the local clock, so
            // its later expiry is measured from the sender's time.
            filteredReplayList.add(AntiReplay(rand, ts))
            val replayDetectionStr = serializer.serialize(filteredReplayList)
            storage.putString(
                ColorBoxes.COLORBOX_BLACK,
                "replayDetectionList",
                replayDetectionStr
            )
        } catch (e: Exception) {
            // A malformed id, unparsable time or bad stored data are logged and all reported as
            // error 8008.
            e.bio()
            errorIM("INVALID_OPAQUE_OBJECT", "8008", "Invalid payload")
        }
    }

    /**
     * Runs after decryption and decompression. The signature covers the header digest string, and
     * the body check hashes the final plaintext, so a change to either part is detected.
     */
    @Throws(InMobileException::class)
    private fun validatePayload(
        serverKeysString: String,
        decryptedBody: ByteArray,
        headerData: HeaderData,
        payload: Payload
    ) {
        // serverKeysString is the stored ServerKeys JSON; only its signingPubKey field is used
        // here.
        val inSignPubKey =
            serializer.deserialize(serverKeysString, ServerKeys::class.java).signingPubKey

        val signingPublicKeyBytes = inSignPubKey.base64Decode()
        // The signature is checked against the UTF-8 bytes of the header's digest text, not
        // against the decrypted body.
        val headerBytes = payload.header.digest.toByteArray()
        val signatureBytes = payload.integrity.signature.base64Decode()

        val verificationOfSignature = crypto.verifyOpaqueObjectSignature(
            signingPublicKeyBytes,
            headerBytes,
            signatureBytes
        )

        if (!verificationOfSignature)
            throw InMobileException("INVALID_OPAQUE_OBJECT", "8001", "Invalid payload")

        // The header's bodyMd must equal the Base64 of the SHA-256 of the decrypted body, compared
        // as strings.
        if (headerData.headerDataCrypto.bodyMd != decryptedBody.sha256().base64Encode()) {
            throw InMobileException("INVALID_OPAQUE_OBJECT", "8002", "Invalid payload")
        }

        // Replay detection is on unless storage holds a non-blank value other than "enable". A
        // missing or blank setting therefore enables it.
        val replayDetectionStatus = storage.getString(ColorBoxes.COLORBOX_BLACK, "replayDetectionStatus").let {
            if (it.isNullOrBlank()) "enable" else it
        }
        if (replayDetectionStatus == "enable") {
            // Broadcast messages skip replay detection, since they are not recorded in the
            // per-message list.
            if (!headerData.headerDataCrypto.broadcastMessage)
                runReplayDetection(headerData.headerDataAntiReplay)
        }
    }

    /**
     * Shared entry point for the public builders. It opens a coroutine scope and passes this core
     * along with any single object, object list, transaction id and log settings to the
     * generatePayload overload.
     */
    private suspend fun generatePayload(
        applicationObject: IApplicationObject? = null,
        applicationObjects: List<IApplicationObject>? = null,
        transactionId: String? = null,
        instructionSetImpact: DisabledLogs? = null,
        localLogConfig: List<String>? = null
    ): Payload = coroutineScope {
        generatePayload(
            this@OpaqueObjectCore,
            applicationObject,
            applicationObjects,
            transactionId,
            instructionSetImpact,
            localLogConfig
        )
    }

    /**
     * Emulator data is fetched in a child coroutine while the ids and system info are gathered,
     * and it is awaited before it is needed.
     */
    internal suspend fun generateMetadata(
        transactionId: String? = null,
        instructionSetImpact: DisabledLogs? = null,
        localLogConfig: List<String>? = null
    ): Metadata = coroutineScope {
        val emulatorDataDeferred = async { fetchEmulatorData(this@OpaqueObjectCore) }
        // A stored SKU of the text "null", an empty value or a blank value counts as absent. That
        // choice decides between Metadata and MetadataWithSku below.
        val sku = storage.getPlainText("L0D4^32", null).takeUnless { it == "null" || it.isNullOrBlank() }
        // Ids not in cache are left out by listOfNotNull, but resilientID is always included
        // through idFromCache.
        val ids = listOfNotNull(
            ids.get(IDs.Android).idFromCacheOrNull()?.let { NameValuePair("androidID", it) },
            ids.get(IDs.Gsf).idFromCacheOrNull()?.let { NameValuePair("ia_id_3", it) },
            ids.get(IDs.Hardware).idFromCacheOrNull()?.let { NameValuePair("hardwareID", it) },
            ids.get(IDs.Advertising).idFromCacheOrNull()?.let { NameValuePair("ia_id_2", it) },
            ids.get(IDs.Anomaly).idFromCacheOrNull()?.let { NameValuePair("anomaly_id_1", it) },
            ids.get(IDs.Drm).idFromCacheOrNull()?.let { NameValuePair("device_id_1", it) },
            NameValuePair("resilientID", ids.get(IDs.Resilient).idFromCache())
        ).toTypedArray()
        // The first entry of SUPPORTED_ABIS is the device's preferred ABI, and it is reported as
        // the architecture.
        val abi = Build.SUPPORTED_ABIS[0]
        val emulatorData = emulatorDataDeferred.await()
        val systemInfo = arrayOf(
            NameValuePair("api_level", Build.VERSION.SDK_INT.toString()),
            NameValuePair("manufacturer", Build.MANUFACTURER),
            NameValuePair("os_rom", OperatingSystemInfo.customRomScan()),
            NameValuePair("model", Build.MODEL),
            NameValuePair("device_type", Build.ID),
            NameValuePair("architecture", abi)
        )
        val apiStats = ApiStats.getStoredApiStats(storage)
        if (sku == null) {
            Metadata(
                sdkId = "ARXAN",
                emulatorScore = emulatorData.emulatorScore,
                emulatorName = emulatorData.emulatorName,
                sdkVersion = sdkVersion,
                localIds = ids,
                systemInfo = systemInfo,
                transactionId = transactionId,
                disabledLogs = instructionSetImpact,
                localLogConfig = localLogConfig,
                stats = apiStats,
            )
        } else {
            MetadataWithSku(
                sku = sku,
                sdkId = "ARXAN",
                emulatorScore = emulatorData.emulatorScore,
                emulatorName = emulatorData.emulatorName,
                sdkVersion = sdkVersion,
                localIds = ids,
                systemInfo = systemInfo,
                transactionId = transactionId,
                disabledLogs = instructionSetImpact,
                localLogConfig = localLogConfig,
                stats = apiStats,
            )
        }
    }

    /**
     * Wraps the user's reply to a message, identified by confirmation and event ids, in a single
     * acknowledge object. It passes no transaction id or log settings.
     */
    suspend fun generateCustomerResponsePayload(
        confirmationId: String?,
        response: String?,
        eventId: String?,
        priority: String?
    ): Payload =
        generatePayload(
            applicationObject = ApplicationObject(
                type = "acknowledge_inauthenticate_message",
                data = InAuthenticateAppObjData(
                    response = response,
                    confirmationId = confirmationId,
                    priority = priority,
                    eventId = eventId
                )
            )
        )

    /**
     * Each requested resource becomes one request_delta object covering the same fromVersion to
     * toVersion range. Names that are not recognised are still sent, with an empty type; for
     * example, ["MW_SIG", "foo"] gives types "MalwareSigfile" and "".
     */
    suspend fun generateDeltaRequestPayload(
        requestList: List<String>,
        fromVersion: String,
        toVersion: String
    ): Payload {
        return generatePayload(
            applicationObjects = requestList.map { request ->
                ApplicationObject(
                    type = "request_delta",
                    data = DeltaAppObjData(
                        type = when (request) {
                            "malware", "MW_SIG" -> "MalwareSigfile"
                            "root", "ROOT_SIG" -> "root"
                            "LOG_CONFIG" -> "log_config"
                            else -> ""
                        },
                        fromVersion = fromVersion,
                        toVersion = toVersion
                    )
                )
            }
        )
    }

    /**
     * Unknown names are dropped here, unlike in the delta request. The version is attached only
     * when the original list has exactly one entry. For example, ["root", "foo"] yields one root
     * request but with a null version, because the list size is 2.
     */
    suspend fun generateListRequestPayload(
        requestList: List<String>,
        version: String?
    ): Payload =
        generatePayload(
            applicationObjects = requestList.map { request ->
                when (request) {
                    "malware", "MW_SIG" -> "malware"
                    "root", "ROOT_SIG" -> "root"
                    "LOG_CONFIG" -> "log_config"
                    else -> null
                }
            }
                .filterNotNull()
                .map { resource ->
                    ApplicationObject(
                        type = "request",
                        data = SigFileAppObjData(
                            resource = resource,
                            version = if (requestList.size == 1) version else null
                        )
                    )
                }
        )

    /**
     * The payload contains, in order, an optional custom_event, the logs object, and, when
     * requested, the app digest object. localLogConfig lists each snapshot's clientLogName, plus
     * "android_message_digest" when the digest is included.
     */
    suspend fun generateLogPayload(
        snapshots: List<Snapshots>,
        includeAndroidMessageDigest: Boolean,
        customLog: Map<String, String>? = null,
        transactionId: String? = null,
        instructionSetImpact: DisabledLogs? = null
    ): Payload {
        val appObjs = mutableListOf<IApplicationObject>()
        var androidMessageDigest: Deferred<IApplicationObject>? = null
        val startTime = System.currentTimeMillis()
        if (includeAndroidMessageDigest) {
            coroutineScope { androidMessageDigest = async { generateAndroidMessageDigestAppObj() } }
        }
        val snaps = generateSnapshots(snapshots)
        val calendar = Calendar.getInstance()
        // Formats the current time's offset in the default zone and embeds the resulting offset text
        // as a literal in the timestamp pattern.
        val tz = SimpleDateFormat("Z", Locale.ENGLISH)
            .format(calendar.time)
        val timestamp: String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'$tz'", Locale.ENGLISH).format(calendar.time)
        val endTime = System.currentTimeMillis()
        // The duration covers digest creation, snapshot collection and timestamp formatting,
        // converted to seconds; for example, 1500 ms gives 1.5.
        val duration = (endTime - startTime) / 1000.0f
        customLog?.let { log ->
            appObjs += CustomApplicationObject(
                type = "custom_event",
                data = CustomLogAppObjData(
                    occurredAt = timestamp,
                    vars = log
                )
            )
        }
        // The snapshot result must be non-null, or the !! throws before any payload is built.
        appObjs += LogsApplicationObject(
            duration = duration,
            sdkVersion = sdkVersion,
            snapshots = snaps.result!!,
            gsfId = ids.get(IDs.Gsf).idFromCacheOrNull(),
            transactionId = transactionId,
            snapshotTime = timestamp,
        )
        val logConfig = snapshots
            .map { snapshot -> snapshot.clientLogName }
            .toMutableList()
        if (includeAndroidMessageDigest) {
            logConfig += "android_message_digest"
            appObjs += requireNotNull(androidMessageDigest).await()
        }
        return generatePayload(
            applicationObjects = appObjs,
            transactionId = transactionId,
            instructionSetImpact = instructionSetImpact,
            localLogConfig = logConfig
        )
    }

    /**
     * With a unique id, the pending-message request names it; with a null id, a default request
     * object is sent instead.
     */
    suspend fun generatePendingMessagesRequest(uID: String?): Payload {
        return generatePayload(
            uID?.let { uniqueId ->
                InAuthenticatePendingMessageAppObjData(
                    data = InAuthenticateUniqueID(uniqueID = uniqueId)
                )
            } ?: InAuthenticatePendingMessageAppObjData(),
        )
    }

    /**
     * The account GUID, device id and GSF id are fetched in parallel and awaited only while the
     * registration object is being built.
     */
    suspend fun generateRegistrationPayload(
        customLog: Map<String, String>?,
        deviceToken: String?
    ): Payload = coroutineScope {
        val appObjs = mutableListOf<IApplicationObject>()
        val accountGuid = async { accountGuid() }
        val deviceId = async { deviceId() }
        val gsfId = async { gsfId() }
        val ids = listOfNotNull(
            ids.get(IDs.Android).idFromCacheOrNull()?.let { NameValuePair("androidID", it) },
            ids.get(IDs.Gsf).idFromCacheOrNull()?.let { NameValuePair("ia_id_3", it) },
            ids.get(IDs.Hardware).idFromCacheOrNull()?.let { NameValuePair("hardwareID", it) },
            ids.get(IDs.Advertising).idFromCacheOrNull()?.let { NameValuePair("ia_id_2", it) },
            ids.get(IDs.Anomaly).idFromCacheOrNull()?.let { NameValuePair("anomaly_id_1", it) },
            NameValuePair("resilientID", ids.get(IDs.Resilient).idFromCache())
        )
        // The key pair under "SDK_RSA_KEYS" is the same alias handlePayload uses to unwrap
        // response keys. Its public key is sent twice, as both the encryptor key and the verifier
        // key.
        val rsaKeyPair: RsaKeyPair = crypto.generateRsaKeyPair("SDK_RSA_KEYS")
        val publicKey = rsaKeyPair.publicKey.encoded.base64Encode()
        val registration = ApplicationObject(
            type = "registration_request",
            data = RegistrationAppObjData(
                osIdisEnabled = true,
                integrityVerificationEnabled = true,
                encryptor_pub_key = publicKey,
                verifierPubKey = publicKey,
                accountGuid = accountGuid.await(),
                sdkVersion = sdkVersion,
                deviceId = deviceId.await(),
                gsfid = gsfId.await(),
                sdkInitialized = true,
                localUIDs = ids.toTypedArray<NameValuePair>(),
            )
        )
        val calendar = Calendar.getInstance()
        val tz = SimpleDateFormat("Z", Locale.ENGLISH).format(calendar.timeZone.rawOffset)
        val timestamp: String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'$tz'", Locale.ENGLISH).format(calendar.time)
        customLog?.let { log ->
            appObjs += CustomApplicationObject(
                type = "custom_event",
                data = CustomLogAppObjData(
                    occurredAt = timestamp,
                    vars = log
                )
            )
        }
        // The order is any custom event first, then the registration, then the enrollment. The
        // enrollment is added only with the INAUTHENTICATE entitlement, and a null device token
        // becomes the literal "deviceToken".
        appObjs += registration
        if (entitlementsService.hasEntitlement(Entitlements.INAUTHENTICATE)) {
            appObjs += ApplicationObject(
                type = "inauthenticate_enrollment",
                data = InAuthenticateAppObjData(
                    deviceToken = deviceToken ?: "deviceToken"
                )
            )
        }
        generatePayload(
            applicationObjects = appObjs
        )
    }

    /**
     * The snapshot list is passed through FlavorHelper.handleDisclosures first, and collection
     * runs on whatever that returns, inside a fresh coroutine scope.
     */
    internal suspend fun generateSnapshots(
        snapshots: List<Snapshots>
    ): InMobileResult<Map<String, ModelListWrapper<*>>> {
        val handledSnapshots = FlavorHelper.handleDisclosures(snapshots)
        return coroutineScope { collectSnapshotPayload(handledSnapshots) }
    }

    /**
     * The payload string is parsed as JSON with Gson, so malformed input throws before any payload
     * is built.
     */
    suspend fun generateUbaPayload(
        payload: String
    ): Payload = generatePayload(
        applicationObjects = listOf(
            UbaApplicationObject(
                type = "uba",
                data = UbaData(
                    uba = JsonParser.parseString(payload)
                )
            )
        )
    )

    suspend fun generateUnregisterPayload(): Payload = generatePayload(
        applicationObject = ApplicationObject(type = "unregister")
    )

    /**
     * As with enrollment at registration, a null device token is sent as the literal
     * "deviceToken".
     */
    suspend fun generateUpdateDeviceTokenPayload(
        deviceToken: String?
    ): Payload = generatePayload(
        applicationObject = ApplicationObject(
            type = "update_inauthenticate_enrollment",
            data = InAuthenticateAppObjData(deviceToken = deviceToken ?: "deviceToken")
        )
    )

    /**
     * A cheap substring check rejects bodies without "encryptedBody" before any parsing. The error
     * message includes the full response text.
     */
    fun handlePayload(opaqueObject: ByteArray): Response {
        val responseString = String(opaqueObject)
        if (!responseString.contains("encryptedBody"))
            errorIM(
                "INVALID_OPAQUE_OBJECT",
                "8000",
                "Invalid response: $responseString"
            )

        try {
            val payload = serializer.deserialize(responseString, Payload::class.java)

            val headerDataJson = String(payload.header.data.base64Decode())
            val headerData = serializer.deserialize(headerDataJson, HeaderData::class.java)

            // The stored server keys must exist, or the !! throws. That exception falls under the
            // catch below and becomes error 8010.
            val signingPublicKey = storage.getPlainText("Q@843cU")!!

            var symmetricKey: ByteArray? = null
            val broadcastKey = headerData.headerDataCrypto.broadcastKey
            // A broadcast message uses a symmetric key stored under the broadcast key name. The
            // stored bytes hold Base64 text, which is decoded to get the raw key.
            if (headerData.headerDataCrypto.broadcastMessage && broadcastKey != null) {
                symmetricKey =
                    storage.getBytes(ColorBoxes.COLORBOX_BLACK, broadcastKey)
                        ?.let { String(it).base64Decode() }
            }

            if (symmetricKey == null) {
                // No stored broadcast key, so the wrapped symmetric key is unwrapped with the SDK's RSA private key.
                val privateKeyAlias = "SDK_RSA_KEYS"
                val wrappedKey = headerData.headerDataCrypto.wrappedSymEnckey
                    ?: errorIM("INVALID_OPAQUE_OBJECT", "8009", "Invalid response - missing key")
                // The wrapped key is decrypted with the private half of the pair under
                // "SDK_RSA_KEYS", the same alias whose public key registration sends.
                val privateKey = crypto.generateRsaKeyPair(privateKeyAlias)

                symmetricKey =
                    crypto.decryptRsa(
                        privateKey = privateKey.privateKey,
                        encryptedData = wrappedKey.base64Decode()
                    )
            }

            // Finally, decrypt the payload body which contains the response data.
            var body: ByteArray =
                crypto.decryptAes(
                    SecretKeySpec(symmetricKey, 0, symmetricKey.size, "AES"),
                    headerData.headerDataCrypto.iv.base64Decode(),
                    payload.encryptedBody.base64Decode()
                )

            // If response comes in as gzip, uncompress the content
            val gzip = payload.header.gzip
            // Decompression happens before validation, so the bodyMd digest is checked against the
            // uncompressed bytes.
            if (gzip) {
                body = gzipDecompress(body)
            }

            // The server's gzip choice is saved before validation, so it is recorded even if the
            // checks below then fail.
            storage.putString(
                ColorBoxes.COLORBOX_GREY,
                "gzipSupport",
                gzip.toString()
            )

            validatePayload(
                serverKeysString = signingPublicKey,
                decryptedBody = body,
                headerData = headerData,
                payload = payload
            )

            // The response model is parsed only after every check in validatePayload has passed.
            return serializer.deserialize(String(body), Response::class.java)
        } catch (e: Exception) {
            // Exceptions raised in the try, such as a deserialization, decryption or key failure,
            // are logged and reported as error 8010.
            Bio.e("Handle payload error", e)
            throw InMobileException("INVALID_OPAQUE_OBJECT", "8010", "Invalid payload")
        }
    }
}
