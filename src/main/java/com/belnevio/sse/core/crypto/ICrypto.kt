package com.belnevio.sse.core.crypto

import java.security.PrivateKey
import javax.crypto.SecretKey

/**
 * The SDK's cryptography: AES keys kept under an alias (the secure store's boxes), one-time AES keys
 * for payload bodies, the SDK's RSA key pair, and the server's RSA keys given as encoded bytes.
 */
interface ICrypto {
    fun generateAesKey(alias: String)
    fun destroyKey(alias: String)
    fun keyAliasExists(alias: String): Boolean

    /** Encrypts with the alias's key; the result carries its IV in front. */
    fun encryptAes(alias: String, data: ByteArray): ByteArray
    fun decryptAes(alias: String, data: ByteArray): ByteArray?

    /** Encrypts with a new one-time key, returned with the IV. */
    fun encryptAes(data: ByteArray): AesEncryptionResult
    fun decryptAes(key: SecretKey, iv: ByteArray, data: ByteArray): ByteArray

    /** The alias's key pair, made on first use. */
    fun generateRsaKeyPair(alias: String): RsaKeyPair
    fun encryptRsa(publicKey: ByteArray, data: ByteArray): ByteArray
    fun decryptRsa(privateKey: PrivateKey, encryptedData: ByteArray): ByteArray
    fun signWithRsa(privateKey: PrivateKey, data: ByteArray): ByteArray
    fun verifyOpaqueObjectSignature(publicKey: ByteArray, data: ByteArray, signature: ByteArray): Boolean
}
