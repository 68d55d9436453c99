package com.belnevio.sse.core.crypto

import javax.crypto.SecretKey

/**
 * Result container for AES encryption operations.
 */
data class AesEncryptionResult(
    val iv: ByteArray,
    val aesKey: SecretKey,
    val encryptedData: ByteArray
)
