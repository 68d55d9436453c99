/*
 * Builds an encrypted, signed request payload from application objects and core metadata. The
 * objects are serialized, gzipped when storage allows it, and AES-encrypted. The AES key is then
 * encrypted with the shared public encryption key. A header holding an anti-replay nonce, a UTC
 * timestamp and the crypto details is serialized, hashed with SHA-256 and signed with an RSA
 * private key. Independent encodings and key work run as async children of the caller's scope and
 * are awaited before the payload is assembled.
 */
package com.belnevio.sse.core.payload

import com.belnevio.sse.core.api.Entitlements
import com.belnevio.sse.core.ids.IDs
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.models.DisabledLogs
import com.belnevio.sse.models.HeaderData
import com.belnevio.sse.models.HeaderDataAntiReplay
import com.belnevio.sse.models.HeaderDataCrypto
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.OpaqueObject
import com.belnevio.sse.models.Payload
import com.belnevio.sse.models.PayloadHeader
import com.belnevio.sse.models.PayloadIntegrity
import com.belnevio.sse.models.appobjectdata.GdisAppObjData
import com.belnevio.sse.models.appobjects.GdisApplicationObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.generatePayload(
    core: OpaqueObjectCore,
    applicationObject: IApplicationObject?,
    applicationObjects: List<IApplicationObject>?,
    transactionId: String?,
    instructionSetImpact: DisabledLogs?,
    localLogConfig: List<String>?,
): Payload {
    // The single object comes first, then the list; null or empty inputs add nothing, so the list
    // can stay empty.
    val objects: MutableList<IApplicationObject> =  mutableListOf()
    applicationObject?.let { objects.add(it) }
    if(applicationObjects?.isNotEmpty() == true){
        objects.addAll(applicationObjects)
    }

    // The GDIS object is appended last and carries the cached DRM id, which may be null.
    if (core.entitlementsService.hasEntitlement(Entitlements.GDIS, false)) {
        objects.add(GdisApplicationObject(
            "gdis",
            GdisAppObjData(core.ids[IDs.Drm].idFromCacheOrNull())
        ))
    }
    val metadata = core.generateMetadata(transactionId, instructionSetImpact, localLogConfig)

    val applicationObj = OpaqueObject(
        _applicationObject = objects,
        _metadata = metadata
    )

    val opaqueObject = core.serializer.serialize(applicationObj).toByteArray()

    // The digest is taken over the serialized bytes before compression and encryption.
    val digestDeferred: Deferred<String> = async { bodyDigest(opaqueObject) }

    // Any stored value other than "true" (case-insensitive), including null, yields false, which
    // leaves the body uncompressed.
    val gzipSupportStatus =
        core.storage
            .getString(ColorBoxes.COLORBOX_GREY, "gzipSupport")
            .toBoolean()

    val finalBody = if (gzipSupportStatus) {
        core.gzipCompress(opaqueObject)
    } else {
        opaqueObject
    }

    val encryptedData = core.crypto.encryptAes(finalBody)

    val ivDeferred: Deferred<String> = async { ivEncoded(encryptedData) }

    val body = async { encryptedBody(encryptedData) }

    // cipherText holds the AES key used for the body; the deferred below encrypts it with the
    // shared public encryption key.
    val cipherText: SecretKey = encryptedData.aesKey
    val sharedPublicEncryptionKeyDeferred = async { core.pubEncryptionKey() }
    val signingPublicKeyDeferred: Deferred<String> = async { core.signingPubKey() }
    val encryptedAesKeyDeferred: Deferred<String> =
        async { core.encryptAesKey(sharedPublicEncryptionKeyDeferred, cipherText) }

    // The nonce is "0." plus a random string, and is paired with the current time for anti-replay.
    val nonce = "0." + core.getRandomString()

    val now = Date()
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)

    // The zone must be set before format; otherwise local time would print with a literal Z
    // suffix.
    sdf.timeZone = TimeZone.getTimeZone("UTC")

    val iso8601Date = sdf.format(now)
    val nonceData = HeaderDataAntiReplay(nonce, iso8601Date)

    // The public half goes into the header, and the private half signs the header hash.
    val keysInfo =
        core.crypto.generateRsaKeyPair("SDK_RSA_KEYS")

    val publicKey: String = com.belnevio.sse.ext.base64Encode(keysInfo.publicKey.encoded)

    // Awaiting here joins the signing-key, AES-key, IV and digest jobs; a failure in any of them
    // is rethrown here.
    val headerDataCrypto =
        HeaderDataCrypto(
            arrayOf(signingPublicKeyDeferred.await()),
            publicKey,
            encryptedAesKeyDeferred.await(),
            ivDeferred.await(),
            digestDeferred.await()
        )

    val headerData = HeaderData(nonceData, headerDataCrypto)
    val headerDataString = core.serializer.serialize(headerData).toByteArray()
    val headerData64Deferred: Deferred<String> = async { headerDataEncoded(headerDataString) }
    // The signature covers the base64 text of this hash rather than the raw header bytes.
    val headerDataHash = com.belnevio.sse.ext.base64Encode(com.belnevio.sse.ext.sha256(headerDataString))
    val headerDataSig = com.belnevio.sse.ext.base64Encode(core.crypto.signWithRsa(keysInfo.privateKey, headerDataHash.toByteArray()))

    val payloadIntegrity = PayloadIntegrity(headerDataSig)
    // gzipSupport records whether the body was compressed before encryption.
    val payloadHeader = PayloadHeader(headerData64Deferred.await(), headerDataHash, gzipSupport = gzipSupportStatus)

    // The encrypted body job is awaited last.
    return Payload(body.await(), payloadHeader, payloadIntegrity)

}
