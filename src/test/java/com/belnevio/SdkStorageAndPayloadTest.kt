/*
 * Exercises the SDK alone under Robolectric, with a plain Application. It covers the secure store,
 * the acceptance of signed server payloads with replay refusal, and the UBA payload the SDK builds
 * for its server. One SseKeystoreCryptoImpl is shared by the store, the cores and the test's own
 * encryption, so a key pair the test asks for under "SDK_RSA_KEYS" is expected to match the one
 * the SDK uses. serverPayload builds a reply in the layout that the third test takes apart: an
 * AES-encrypted body, a header with a wrapped key and a digest, and an RSA signature over that
 * digest.
 */
package com.belnevio

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.belnevio.sse.core.api.EntitlementsService
import com.belnevio.sse.core.crypto.SseKeystoreCryptoImpl
import com.belnevio.sse.core.ids.DeviceIdRepository
import com.belnevio.sse.core.payload.OpaqueObjectCore
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.core.storage.SecurePreferencesImpl
import com.belnevio.sse.ext.base64Decode
import com.belnevio.sse.ext.base64Encode
import com.belnevio.sse.ext.sha256
import com.belnevio.sse.models.HeaderData
import com.belnevio.sse.models.HeaderDataAntiReplay
import com.belnevio.sse.models.HeaderDataCrypto
import com.belnevio.sse.models.Payload
import com.belnevio.sse.models.PayloadHeader
import com.belnevio.sse.models.PayloadIntegrity
import com.belnevio.sse.models.ServerKeys
import com.belnevio.sse.serialization.JsonSerializationService
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.utilities.requireAndroidContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the SDK alone, without the app it is bundled in
class SdkStorageAndPayloadTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val crypto = SseKeystoreCryptoImpl()
    private val serializer = JsonSerializationService()
    /**
     * With Dispatchers.Unconfined, work the store launches on this scope starts in the calling
     * thread, so a put is expected to be readable by the next line.
     */
    private val storage = SecurePreferencesImpl(CoroutineScope(Dispatchers.Unconfined), context, crypto)

    @Test
    fun secureStoreKeepsValuesEncryptedUnderHashedKeysAndRejectsAnEditedSigfile() {
        storage.putString(ColorBoxes.COLORBOX_GREY, "gzipSupport", "true")
        assertEquals("true", storage.getString(ColorBoxes.COLORBOX_GREY, "gzipSupport"))
        // Reads the raw preferences file named by the box's uuid: the plain key and the plain
        // value must both be absent there.
        val file = context.getSharedPreferences(ColorBoxes.COLORBOX_GREY.uuid, Context.MODE_PRIVATE).all
        assertFalse(file.containsKey("gzipSupport"))
        assertFalse(file.values.contains("true"))
        // another box has its own file and key
        assertNull(storage.getString(ColorBoxes.COLORBOX_BLACK, "gzipSupport"))

        storage.putSigfile("root", """{"version":"3"}""")
        assertEquals("""{"version":"3"}""", storage.getSigfile("root"))
        // single() requires the sigfile's preferences file to hold exactly one entry: the stored
        // "root" sigfile.
        val plainKey = context.getSharedPreferences("1b765411-49d1-413b-b667-2950763a671a", Context.MODE_PRIVATE)
            .all.keys.single()
        // Overwrites that stored entry with other content through putPlainText; getSigfile must
        // then give null, not the new text.
        storage.putPlainText(plainKey, """{"version":"4"}""".base64Encode())
        assertNull(storage.getSigfile("root"))
    }

    @Test
    fun serverPayloadIsAcceptedOnlyWithTheServersSignatureAndOnlyOnce() {
        // A fresh 2048-bit RSA pair acts as the server.
        val server = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // Its public key is stored as serialized ServerKeys, so payloads signed by this pair
        // verify and those of the forger below don't.
        storage.putPlainText("Q@843cU", serializer.serialize(ServerKeys(server.public.encoded.base64Encode())))
        // The core gets the test's crypto and storage, so it reads the key stored above and can
        // unwrap the AES key that serverPayload wrapped with the SDK's public key.
        val core = OpaqueObjectCore(context, crypto, serializer, storage, DeviceIdRepository(context, storage),
            EntitlementsService(storage, serializer))

        val message = serverPayload(server, "0.first")
        // An accepted payload yields the body's single application object, whose type is
        // "registration_response".
        assertEquals("registration_response",
            core.handlePayload(message).applicationObject!!.single().get("type").asString)
        // Both refusals must carry code 8010.
        assertRefused { core.handlePayload(message) } // the same message id again

        val forger = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // A new message id signed by another key is refused too, so the refusal here comes from
        // the signature check and not from the replay check.
        assertRefused { core.handlePayload(serverPayload(forger, "0.second")) }
    }

    @Test
    fun ubaPayloadCanBeOpenedAndVerifiedOnlyByTheServer() {
        val server = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // The context must be set before MMECore.instance is read.
        requireAndroidContext(context)
        val core = MMECore.instance
        // The same server public key goes under both names, so one private key both checks what
        // the SDK verifies and opens what it wraps.
        core.storage.putPlainText("a_publicVerificationKey", server.public.encoded.base64Encode())
        core.storage.putPlainText("a_publicSDKToServerKey", server.public.encoded.base64Encode())

        // the bytes that DataAbstraction sends to the UBA server
        val sent = runBlocking { core.api.generateUbaPayload("""{"v":1}""") }
        val payload = serializer.deserialize(String(sent), Payload::class.java)

        val headerJson = payload.header.data.base64Decode()
        // The digest is base64 of the SHA-256 of the decoded header bytes.
        assertEquals(headerJson.sha256().base64Encode(), payload.header.digest)
        // Asking for "SDK_RSA_KEYS" again must give the pair the core signed with, or the
        // verification below fails.
        val sdkKey = core.crypto.generateRsaKeyPair("SDK_RSA_KEYS").publicKey
        assertTrue(Signature.getInstance("SHA256withRSA").run {
            initVerify(sdkKey)
            // The signature covers the bytes of the base64 digest text, not the raw hash.
            update(payload.header.digest.toByteArray())
            verify(payload.integrity.signature.base64Decode())
        })
        val header = serializer.deserialize(String(headerJson), HeaderData::class.java)
        // The body's AES key is wrapped with RSA PKCS#1 under the server's public key, so only the
        // server's private key opens it.
        val aesKey = Cipher.getInstance("RSA/ECB/PKCS1Padding").run {
            init(Cipher.DECRYPT_MODE, server.private)
            doFinal(header.headerDataCrypto.wrappedSymEnckey!!.base64Decode())
        }
        val body = crypto.decryptAes(SecretKeySpec(aesKey, "AES"), header.headerDataCrypto.iv.base64Decode(),
            payload.encryptedBody.base64Decode())
        // bodyMd is base64 of the SHA-256 of the decrypted body, which ties the body to the signed
        // header.
        assertEquals(header.headerDataCrypto.bodyMd, body.sha256().base64Encode())
        // The sent JSON arrives as the data.uba field of the first application object, so its "v"
        // reads back as 1.
        val uba = JsonParser.parseString(String(body)).asJsonObject.getAsJsonArray("application_object")[0].asJsonObject
        assertEquals("uba", uba.get("type").asString)
        assertEquals(1, uba.getAsJsonObject("data").getAsJsonObject("uba").get("v").asInt)
    }

    /**
     * fail throws an AssertionError, which this catch does not take, so an accepted payload fails
     * the test.
     */
    private fun assertRefused(block: () -> Unit) {
        try {
            block()
            fail("payload accepted")
        } catch (e: InMobileException) {
            assertEquals("8010", e.errorCode)
        }
    }

    /** A reply built the way the server builds one, signed with the given key. */
    private fun serverPayload(signer: KeyPair, messageId: String): ByteArray {
        val body = """{"application_object":[{"type":"registration_response"}]}""".toByteArray()
        // encryptAes hands back the fresh AES key, the iv and the ciphertext; the key and iv go
        // into the header.
        val encrypted = crypto.encryptAes(body)
        val sdkKey = crypto.generateRsaKeyPair("SDK_RSA_KEYS").publicKey.encoded
        // The time is written in UTC with a literal Z, alongside the message id, in the
        // anti-replay part.
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        val headerJson = serializer.serialize(HeaderData(
            HeaderDataAntiReplay(messageId, time),
            HeaderDataCrypto(arrayOf(), "", crypto.encryptRsa(sdkKey, encrypted.aesKey.encoded).base64Encode(),
                encrypted.iv.base64Encode(), body.sha256().base64Encode())
        )).toByteArray()
        // As in the third test, the digest is taken over the exact header bytes that are
        // base64-encoded into the payload, and the signature over the digest text.
        val digest = headerJson.sha256().base64Encode()
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(signer.private)
            update(digest.toByteArray())
            sign()
        }
        return serializer.serialize(Payload(encrypted.encryptedData.base64Encode(),
            PayloadHeader(headerJson.base64Encode(), digest), PayloadIntegrity(signature.base64Encode()))).toByteArray()
    }
}
