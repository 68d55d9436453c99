package com.belnevio.sse.core.api

import android.content.Context
import com.belnevio.MMEConstants
import com.belnevio.MalwareCategory
import com.belnevio.MalwareLog
import com.belnevio.sse.core.crypto.ICrypto
import com.belnevio.sse.core.ids.DeviceId
import com.belnevio.sse.core.ids.DeviceIdRepository
import com.belnevio.sse.core.ids.IDs
import com.belnevio.sse.core.payload.OpaqueObjectCore
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.core.storage.SecurePreferencesImpl
import com.belnevio.sse.datacollection.snapshots.SnapshotRepository
import com.belnevio.sse.datacollection.sources.DataSourceRepository
import com.belnevio.sse.ext.bio
import com.belnevio.sse.models.ServerKeys
import com.belnevio.sse.serialization.JsonSerializationService
import com.belnevio.sse.utilities.BiometricUtil
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope

/**
 * The SDK's internal API: what its public calls and its parts ask of the core.
 */
class ApiCore internal constructor(
    internal val appContext: Context,
    internal val crypto: ICrypto,
    internal val opaqueObjectCore: OpaqueObjectCore,
    internal val serializer: JsonSerializationService,
    internal val storage: SecurePreferencesImpl,
    internal val deviceIdRepo: DeviceIdRepository,
    internal val snapshots: SnapshotRepository,
    internal val dataSources: DataSourceRepository,
    internal val entitlements: EntitlementsService,
    internal val scope: CoroutineScope,
) {
    companion object {
        /** What the user agreed to disclose; null when the app never said. */
        var disclosureMap: Map<MMEConstants.DISCLOSURES, Boolean>? = null

        private const val MALWARE_SIGFILE = "malware"
    }

    suspend fun hasEntitlement(entitlement: Entitlements, refresh: Boolean): Boolean =
        entitlements.hasEntitlement(entitlement, refresh)

    /** The UBA events (JSON) in a signed, encrypted payload, ready to send. */
    suspend fun generateUbaPayload(payload: String): ByteArray =
        serializer.serialize(opaqueObjectCore.generateUbaPayload(payload)).toByteArray()

    /** The installed packages that the malware signature file names. */
    fun getMalwareDetectionState(): MalwareLog {
        val sigfile = storage.getSigfile(MALWARE_SIGFILE) ?: return MalwareLog("MISSING_SIGFILE", emptyList())
        val signatures: List<MalwareCategory> =
            serializer.deserialize(sigfile, object : TypeToken<List<MalwareCategory>>() {}.type)
        val found = signatures.filter { signature ->
            try {
                appContext.packageManager.getPackageInfo(signature.name, 0)
                true
            } catch (e: Exception) {
                false
            }
        }
        return MalwareLog(if (found.isEmpty()) "NO_MALWARE_FOUND" else "MALWARE_FOUND", found)
    }

    /** Keeps what initialisation got: the app id, account, and the server's keys. */
    internal fun storeInitParams(appId: String, accGuid: String, serverKeys: String, keys: ServerKeys) {
        storage.putPlainText("appId", appId)
        storage.putPlainText("K9M4b(q", accGuid)
        storage.putPlainText("Q@843cU", serverKeys)
        storage.putPlainText("a_publicSDKToServerKey", keys.signingPubKey)
        keys.encryptionPubKey?.let { storage.putPlainText("a_publicVerificationKey", it) }
    }

    internal suspend fun handleDeviceIdentifiers() {
        val box = ColorBoxes.COLORBOX_GREY
        storeIdIfNeeded(box, deviceIdRepo[IDs.Android])
        storeIdIfNeeded(box, deviceIdRepo[IDs.Gsf])
        storeHardwareId(box)
        storeAnomalyId(box)
        storeDrmId(box)
        storeP2PAddressFromOS(box)
        storeP2PAddressFromIpCmd(box)
        storeP2PAddressFromNetInterface(box)
        storeP2PAddressFromFileLoc(box)
    }

    /** Records the device's biometric enrolment once, for the device access log. */
    internal fun handleDeviceAccess() {
        if (!storage.exists(ColorBoxes.COLORBOX_GREY, "a_fingerprintList")) {
            storage.putString(ColorBoxes.COLORBOX_GREY, "a_fingerprintList", BiometricUtil.getDeviceAccessStatus())
        }
    }

    internal fun handleAdvertisingId(advertisingId: String) {
        if (advertisingId.isNotBlank()) {
            storage.putString(ColorBoxes.COLORBOX_GREY, IDs.Advertising.storageKey, advertisingId)
        }
    }

    /** Stores the identifier once; one that the device cannot give is left out. */
    internal fun storeIdIfNeeded(box: ColorBoxes, id: DeviceId) {
        if (storage.exists(box, id.storageKey)) return
        try {
            storage.putString(box, id.storageKey, id.id())
        } catch (e: Exception) {
            e.bio()
        }
    }
}
