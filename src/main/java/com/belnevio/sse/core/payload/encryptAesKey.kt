package com.belnevio.sse.core.payload

import com.belnevio.sse.ext.base64Encode
import javax.crypto.SecretKey
import kotlinx.coroutines.Deferred

/** encrypted_aes_key = BASE64(RSA(aesKey, pub_encryption_key)) */
internal suspend fun OpaqueObjectCore.encryptAesKey(
    pubEncryptionKey: Deferred<ByteArray>,
    aesKey: SecretKey,
): String =
    crypto.encryptRsa(pubEncryptionKey.await(), aesKey.encoded).base64Encode()
